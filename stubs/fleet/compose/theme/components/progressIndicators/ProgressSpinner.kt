// Host IDE stand-in: spinner (fleet.compose.theme.components.progressIndicators): a plain blue ring.
package fleet.compose.theme.components.progressIndicators

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun ProgressSpinner() = Box(Modifier.testTag("ProgressSpinner").size(24.dp).border(3.dp, Color(0xFF3574F0), CircleShape))
