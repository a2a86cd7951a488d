// Host IDE stand-in: split component (noria.ui.components.split): records the two panes that are shown.
package noria.ui.components.split

import noria.Node
import noria.NoriaContext
import noria.StateCell

sealed class SplitState {
  data class Ratio(val ratio: Float) : SplitState()
}

class SplitModel

class SplitContext(private val context: NoriaContext) {
  fun <T> read(cell: StateCell<T>): T = context.read(cell)

  fun first(visible: Boolean, minSize: Int?, content: (NoriaContext) -> Unit) = pane("First", visible, content)

  fun second(visible: Boolean, minSize: Int?, content: (NoriaContext) -> Unit) = pane("Second", visible, content)

  private fun pane(name: String, visible: Boolean, content: (NoriaContext) -> Unit) {
    if (visible) content(context.child(Node(name)))
  }
}

fun NoriaContext.split(initialState: () -> SplitState, builder: (SplitContext, SplitModel) -> Unit) {
  builder(SplitContext(child(Node("Split", text = initialState().toString()))), SplitModel())
}
