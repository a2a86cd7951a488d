/*
 * Maps each banner kind to the theme keys for its icon, border and background, so a banner's look
 * is chosen by picking one enum value.
 */
package fleet.mercury.frontend.compose

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.icons.IconKeys
import noria.model.ThemeKey

internal enum class BannerType(val iconKey: ThemeKey<String>, val border: ThemeKey<Color?>, val fill: ThemeKey<Color?>) {
  /**
   * Progress has its own icon but uses the same border and fill keys as Warning.
   */
  Progress(IconKeys.progress, ThemeKeys.bannerBorderWarning, ThemeKeys.bannerBackgroundWarning),
  Warning(IconKeys.warning, ThemeKeys.bannerBorderWarning, ThemeKeys.bannerBackgroundWarning),
  Success(IconKeys.noProblemsFound, ThemeKeys.bannerBorderPositive, ThemeKeys.bannerBackgroundPositive)
}
