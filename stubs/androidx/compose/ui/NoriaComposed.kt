// Host IDE stand-in: noria extension of Compose UI.
package androidx.compose.ui

import androidx.compose.runtime.Composable

fun Modifier.noriaComposed(factory: @Composable Modifier.() -> Modifier): Modifier = composed(factory = factory)
