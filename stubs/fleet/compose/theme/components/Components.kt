// Host IDE stand-in: themed components (fleet.compose.theme.components), drawn with plain Compose.
package fleet.compose.theme.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.text.NoriaParagraphStyle

@Composable
fun UiText(text: String, modifier: Modifier = Modifier, paragraphStyle: NoriaParagraphStyle = NoriaParagraphStyle.singleLine) =
  BasicText(text, modifier, maxLines = paragraphStyle.maxLines)

/** The tooltip shows on hover only, which a headless host never has. */
@Composable
fun withTooltip(tooltip: String, content: @Composable () -> Unit) = content()
