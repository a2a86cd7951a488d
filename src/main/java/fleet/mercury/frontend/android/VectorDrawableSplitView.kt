/*
 * Shows a vector drawable's editor and its preview side by side in one split. The tab's render
 * options choose which mode state drives the split. A shared initial value, when one exists, sets
 * where the split starts. The small content classes are the pane bodies: the editor, the loading
 * line, the parser's message and the PNG.
 */
package fleet.mercury.frontend.android

import androidx.compose.foundation.focusable
import androidx.compose.ui.Modifier
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.NavigationSupport
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.components.PreviewSplitModeStateEntity
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.mercury.protocol.VectorDrawablePreviewResult
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.split
import noria.ui.withModifier

internal const val VectorDrawableSplitModeId = "android.vectorDrawable.splitMode"
internal const val VectorDrawablePreviewSplitModeId = "android.vectorDrawable.previewTab.splitMode"

internal fun navigationSupportHandler(splitView: VectorDrawableSplitViewEntity, editorView: ViewEntity<*>) =
  NavigationSupport(NavigationResolver(splitView, editorView), NeighbourCheck, LocationToNavigationKey)

internal fun actionContextHandler(editorView: ViewEntity<*>) = ActionContextForwarder(editorView)

/** A preview tab keeps its own mode and selection: it opens preview-only, an ordinary tab split-right. */
internal fun NoriaContext.vectorDrawableSplitView(
  splitView: VectorDrawableSplitViewEntity,
  options: RenderOptions,
  editor: EditorLayoutEntity,
  splitModeState: PreviewSplitModeStateEntity,
  splitModePreviewState: PreviewSplitModeStateEntity,
) {
  // A preview tab takes its mode and selection cells from splitModePreviewState and an ordinary
  // tab from splitModeState, so the two kinds of tab never share them.
  val modeState = if (options.isPreviewTab) splitModePreviewState else splitModeState
  // A value stored under VectorDrawablePreviewSplitKey sets the split's starting state; without
  // one, DefaultSplitState is used.
  val initialState = SharedInitialValuesDomain[VectorDrawablePreviewSplitKey]?.let(::FixedSplitState) ?: DefaultSplitState
  // The builder gets the cells themselves, not their current values, so it reads the mode and
  // selection as it draws.
  split(initialState, SplitBuilder(modeState.mode, modeState.previewSelected, splitView, options))
}

internal class FirstPaneContent(private val splitView: VectorDrawableSplitViewEntity,
                                private val options: RenderOptions
) : Function1<NoriaContext, Unit> {
  /**
   * Renders the inner editor view with the tab's own options, so a preview tab's editor gets the
   * same options as its split.
   */
  override fun invoke(context: NoriaContext) = splitView.editorView.renderer.render(context, options)
}

internal class CenteredColumnContent(private val selected: StateCell<Boolean>) : Function1<NoriaContext, Unit> {
  /**
   * The loading pane can take focus only while selected is true; reading the cell through the
   * context makes the modifier follow changes to it.
   */
  override fun invoke(context: NoriaContext) = context.withModifier(Modifier.focusable(context.read(selected))) { it.Text("Loading preview…") }
}

internal class ErrorContent(private val error: VectorDrawablePreviewResult.Error) : Function1<NoriaContext, Unit> {
  override fun invoke(context: NoriaContext) = context.Text(error.message)
}

internal class PreviewContent(private val preview: VectorDrawablePreviewResult.Preview) : Function1<NoriaContext, Unit> {
  /**
   * Draws the PNG bytes stored in the preview result.
   */
  override fun invoke(context: NoriaContext) = context.Image(preview.png)
}
