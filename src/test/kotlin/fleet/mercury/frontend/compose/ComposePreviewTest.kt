/*
 * Tests the Compose preview panels through host commands. compose-preview renders the preview
 * panel, optionally for a state written in a text form of PreviewProgressState; compose-output
 * renders the build output view. It covers the spinner, failure and exception messages, the image
 * size the panel asks for, the stack trace document, the Android build and the smart mode check.
 */
package fleet.mercury.frontend.compose

import fleet.frontend.notifications.exceptions.WithStackTraceEntity
import fleet.host.Host
import fleet.host.shown
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ImageDimensions
import fleet.mercury.frontend.freshHost
import fleet.mercury.protocol.compose.AndroidBuildStatus
import fleet.mercury.protocol.compose.PreviewProgress
import fleet.mercury.protocol.compose.PreviewProgressState
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import kotlin.io.path.createTempDirectory

class ComposePreviewTest {
  /**
   * Runs the command, then lists the first part of each item the scene shows; the !! throws if no
   * scene exists.
   */
  private suspend fun Host.shows(command: String): List<String> {
    run(command)
    return scene!!.shown().map { it.first }
  }

  /**
   * There must be exactly one rendering entity, or the !! throws.
   */
  private fun dimensions() = ComposePreviewRenderingEntity.singleOrNull()!!.imageDimensions

  @Test
  fun `the panel shows a spinner, then the state, and asks for its size scaled by the density or the zoom`() = runBlocking {
    val host = freshHost()
    // With no state given, the panel shows only a spinner.
    assertEquals(listOf("ProgressSpinner"), host.shows("compose-preview"))
    val failed = "{type:PreviewProgressState.WithoutBuildStatus,progress:{type:PreviewProgress.ConnectingToRenderProcess.Failed}}"
    assertTrue("Preparing render process has failed" in host.shows("compose-preview $failed"))
    // Zoom defaults to NaN, so the scale follows the density, 2.0 here, and the size asked for is
    // about half the 801 by 600 requested at zoom 1.0.
    assertEquals(ImageDimensions(401, 300, 2.0), dimensions())
    // A zoom of 1.0 sets the scale to 1.0 whatever the density.
    host.run("set previewZoomLevel=1.0")
    host.run("compose-preview $failed")
    assertEquals(ImageDimensions(801, 600, 1.0), dimensions())
  }

  @Test
  fun `each exception reason has its message, and Show stacktrace opens the trace in a document`() = runBlocking {
    val host = freshHost()
    for ((reason, message) in listOf("UsedDesktopWindowFunction" to "Previews must not use androidx.compose.ui.window.Window",
                                     "OtherHeadlessException" to "Preview function tried to use unsupported java.awt features",
                                     "Unknown" to "Preview function threw an exception")) {
      // All three reasons share the stack trace text trace, so the document opened after the loop
      // holds that text whichever reason came last.
      val state = "{type:PreviewProgressState.WithoutBuildStatus,progress:{type:PreviewProgress.UserApplicationThrew,reason:$reason,stackTrace:trace}}"
      assertEquals(listOf(message, "Show stacktrace"), host.shows("compose-preview $state"))
    }
    host.run("click Show stacktrace")
    assertEquals("trace", WithStackTraceEntity.all().single().document.text)
  }

  @Test
  fun `Build runs the Android build, whose output the build output view then shows`() = runBlocking {
    val host = freshHost()
    // With no build started, the output view has no terminal to show.
    assertEquals(listOf("There are no running Compose Previews"), host.shows("compose-output"))
    val project = createTempDirectory().toFile()
    // The fake gradlew echoes built followed by its arguments, so its output proves that the build
    // ran assembleDebug.
    File(project, "gradlew").apply { writeText("#!/bin/sh\necho built \"$@\"\n") }.setExecutable(true)
    val workingDirectory = System.getProperty("user.dir")
    // user.dir is global JVM state, so it is restored in finally even when an assertion fails.
    System.setProperty("user.dir", project.path)
    try {
      assertTrue("Build" in host.shows("compose-preview {type:PreviewProgressState.WithBuildStatus,progress:{type:PreviewProgress.FrameRendered},buildStatus:Warning}"))
      host.run("click Build")
    }
    finally {
      System.setProperty("user.dir", workingDirectory)
    }
    // The echoed line shows that the build ran in the terminal shown by compose-output.
    assertTrue("built assembleDebug" in host.shows("compose-output"))
  }

  @Test
  fun `progress is null only when smart mode is not running`() {
    val progress = PreviewProgress.Building.CompilingCode
    assertEquals(progress, PreviewProgressState.WithoutBuildStatus(progress).getProgressOrNullIfNotInSmartMode())
    assertEquals(progress, PreviewProgressState.WithBuildStatus(progress, AndroidBuildStatus.Success).getProgressOrNullIfNotInSmartMode())
    assertNull(PreviewProgressState.SmartModeNotRunning.getProgressOrNullIfNotInSmartMode())
  }
}
