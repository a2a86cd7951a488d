/*
 * Shows the Compose Preview build output in a terminal output view without buttons and with
 * scrolling, or a centered placeholder text when composePreviewBuildOutputs returns null.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.UiText
import fleet.frontend.run.impl.terminal.view.outputView
import fleet.mercury.common.compose.preview.composePreviewBuildOutputs
import noria.NoriaContext

@Composable
fun NoriaContext.ComposePreviewBuildOutputView() {
  val preview = composePreviewBuildOutputs()
  if (preview != null) {
    // the predicate never matches any run configuration
    outputView(terminal = preview, showButtons = false, scrollable = true, isRelevant = { _, _ -> false })
  }
  else {
    // The box fills all available space so the placeholder text sits in the middle of the view.
    Box(Modifier.fillMaxSize(), Alignment.Center) {
      UiText("There are no running Compose Previews")
    }
  }
}
