// Host IDE stand-in: noria extension of Compose interactions.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun InteractionSource.noriaCollectIsHoveredAsState(): State<Boolean> = collectIsHoveredAsState()
