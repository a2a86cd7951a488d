// Host IDE stand-in: editor settings keys (fleet.frontend.ui.editor).
package fleet.frontend.ui.editor

import fleet.common.settings.SettingsKey

data class EditorSettingsKey<T>(val name: String)

fun <T> SettingsKey<T>.toEditorSettingsKey() = EditorSettingsKey<T>(key)
