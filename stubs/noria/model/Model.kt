// Host IDE stand-in: UI model (noria.model).
package noria.model

import kotlinx.coroutines.CoroutineScope

class ThemeKey<T>(val id: String, val value: T)

/** What an action runs in: the scope that its work is launched in. */
class ActionContext(val coroutineScope: CoroutineScope)
