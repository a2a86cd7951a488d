// Host IDE stand-in: UI toolkit (noria.ui).
package noria.ui

import androidx.compose.ui.Modifier
import noria.Node
import noria.NoriaContext

fun NoriaContext.withModifier(modifier: Modifier, content: (NoriaContext) -> Unit) =
  content(child(Node("WithModifier", modifier)))
