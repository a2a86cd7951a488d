/*
 * Holds the terminal of the latest preview build in Compose state. The build trigger writes it,
 * and composePreviewBuildOutputs reads it, so composition that reads it follows each new build.
 */
package fleet.mercury.common.compose.preview

import androidx.compose.runtime.mutableStateOf
import fleet.frontend.run.TerminalEntity

internal val lastComposePreviewBuild = mutableStateOf<TerminalEntity?>(null)

/** The terminal of the last Compose preview build, or null when no build has run. */
fun composePreviewBuildOutputs(): TerminalEntity? = lastComposePreviewBuild.value
