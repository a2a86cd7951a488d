package fleet.mercury.frontend

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.util.enumSetOf
import kotlinx.serialization.builtins.serializer

/** The Compose preview's zoom; NaN, the default, means not set, so the preview follows the UI density. */
val previewZoomLevel: SettingsKey<Double> =
  SettingsKey("previewZoomLevel", Double.NaN, Double.serializer(), false, locations = enumSetOf(SettingsLocation.LOCAL))
