// Stand-in for the host IDE's noria extension of Compose interactions.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun InteractionSource.noriaCollectIsHoveredAsState(): State<Boolean> = collectIsHoveredAsState()
