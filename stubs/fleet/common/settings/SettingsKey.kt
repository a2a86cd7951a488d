// Host IDE stand-in: settings keys (fleet.common.settings).
package fleet.common.settings

import kotlinx.serialization.KSerializer

class SettingsKey<T>(
  val key: String,
  val defaultValue: T,
  val serializer: KSerializer<T>,
  val isInternal: Boolean,
  val locations: Set<SettingsLocation>,
)

enum class SettingsLocation { LOCAL }
