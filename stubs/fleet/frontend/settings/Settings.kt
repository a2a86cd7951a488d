// Host IDE stand-in: front-end settings (fleet.frontend.settings): registered keys and values in a map.
@file:Suppress("UNCHECKED_CAST")

package fleet.frontend.settings

import fleet.common.settings.SettingsKey
import fleet.kernel.plugins.ContributionScope
import kotlinx.serialization.json.Json

object FrontendSettings {
  val keys = LinkedHashMap<String, SettingsKey<*>>()
  val values = HashMap<String, Any?>()

  fun set(key: String, json: String) {
    values[key] = Json.decodeFromString(requireNotNull(keys[key]) { "No setting is registered as $key" }.serializer, json)
  }
}

class SettingsBuilder {
  fun setting(key: SettingsKey<*>) {
    FrontendSettings.keys[key.key] = key
  }
}

fun ContributionScope.settings(body: SettingsBuilder.() -> Unit) = SettingsBuilder().body()

fun <T> queryFrontendSettings(key: SettingsKey<T>): T =
  if (key.key in FrontendSettings.values) FrontendSettings.values[key.key] as T else key.defaultValue
