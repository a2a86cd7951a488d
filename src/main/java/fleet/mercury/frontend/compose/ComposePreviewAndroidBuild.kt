/*
 * Starts the Android debug build for the Compose preview in a new terminal and records that
 * terminal so the build output view can show it.
 */
package fleet.mercury.frontend.compose

import fleet.frontend.run.TerminalEntity
import fleet.frontend.run.runInTerminal
import fleet.mercury.common.compose.preview.lastComposePreviewBuild
import java.io.File

/** Builds the Android project in the workspace's directory, its output going to the build output terminal. */
class ComposePreviewAndroidBuild {
  suspend fun trigger() {
    val terminal = TerminalEntity("Compose Preview: Android build")
    // Recorded before the run starts, so readers see this terminal while the build is still
    // running.
    lastComposePreviewBuild.value = terminal
    // The directory is read from user.dir on every call, so changing that property changes where
    // ./gradlew is run.
    runInTerminal(terminal, listOf("./gradlew", "assembleDebug"), File(System.getProperty("user.dir")))
  }
}
