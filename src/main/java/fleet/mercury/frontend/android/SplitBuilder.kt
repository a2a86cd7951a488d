/*
 * Lays out the source and preview panes of a vector drawable split view from two state cells, the
 * split mode and the selection flag. The preview pane's visibility follows the selection flag
 * alone. The source pane's visibility also depends on the mode.
 */
package fleet.mercury.frontend.android

import fleet.frontend.navigation.RenderOptions
import fleet.frontend.ui.components.PreviewSplitMode
import noria.StateCell
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

class SplitBuilder(private val mode: StateCell<PreviewSplitMode>,
                   private val selected: StateCell<Boolean>,
                   private val splitView: VectorDrawableSplitViewEntity,
                   private val options: RenderOptions
) : Function2<SplitContext, SplitModel, Unit> {
  override fun invoke(context: SplitContext, model: SplitModel) {
    // the source pane is hidden only in preview-only mode while the preview is selected
    val showFirst = context.read(mode) != PreviewSplitMode.PreviewOnly || !context.read(selected)
    context.first(showFirst, null, FirstPaneContent(splitView, options))
    // For example, with SplitRight and selection false, only the source pane shows. With
    // PreviewOnly and selection true, only the preview pane shows.
    context.second(context.read(selected), null, SecondPaneBuilder(splitView, selected))
  }
}
