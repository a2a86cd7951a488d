/*
 * Renders the preview pane of the split view, choosing the content by the state of the split
 * view's preview result. When no result exists yet, a centered column is shown that is given the
 * selection cell. An error result is shown centered in a full-size box. A successful preview is
 * shown the same way but wrapped in a focus modifier.
 */
package fleet.mercury.frontend.android

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.mercury.protocol.VectorDrawablePreviewResult

import noria.NoriaContext
import noria.StateCell
import noria.ui.withModifier

internal class SecondPaneBuilder(private val splitView: VectorDrawableSplitViewEntity,
                                 private val selected: StateCell<Boolean>
) : Function1<NoriaContext, Unit> {
  override fun invoke(context: NoriaContext) {
    val preview = splitView.preview
    when {
      // A null preview means no result exists yet, as opposed to an Error result.
      preview == null -> {
        context.Column(horizontalAlignment = Alignment.CenterHorizontally, content = CenteredColumnContent(selected))
      }
      preview is VectorDrawablePreviewResult.Error -> {
        context.Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = ErrorContent(preview))
      }
      preview is VectorDrawablePreviewResult.Preview -> {
        // The pane takes focus only while the selection cell reads true.
        context.withModifier(Modifier.focusable(context.read(selected))) { ctx: NoriaContext ->
          ctx.Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = PreviewContent(preview))
        }
      }
      else -> {
        // Any other preview result subtype is rejected here rather than silently rendering
        // nothing.
        throw NoWhenBranchMatchedException()
      }
    }
  }
}
