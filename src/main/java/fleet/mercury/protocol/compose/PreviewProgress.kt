/*
 * Models a Compose preview's progress as serializable sealed types. Each stage (Gradle
 * information, building, connecting to the render process, rendering) has its own steps plus its
 * own Canceled and failure case, so the panel can tell where a run stopped. Standalone objects
 * cover the waits and the rendered frame, and UserApplicationThrew carries the preview's own
 * exception. PreviewProgressState wraps a progress with or without the Android build's status, or
 * reports that smart mode is not running, in which case it has no progress.
 */
package fleet.mercury.protocol.compose

import kotlinx.serialization.Serializable

@Serializable
sealed interface PreviewProgress {
  @Serializable
  sealed interface CollectingGradleInformation : PreviewProgress {
    @Serializable data object Collecting : CollectingGradleInformation
    @Serializable data object Canceled : CollectingGradleInformation
    @Serializable data object Failed : CollectingGradleInformation
  }

  @Serializable
  sealed interface Building : PreviewProgress {
    @Serializable data object CompilingCode : Building
    @Serializable data object SavingDocuments : Building
    @Serializable data object Canceled : Building
    @Serializable data object Failed : Building
  }

  @Serializable
  sealed interface ConnectingToRenderProcess : PreviewProgress {
    @Serializable data object TryingToGetExistingProcess : ConnectingToRenderProcess
    @Serializable data object CreatingNewProcess : ConnectingToRenderProcess
    @Serializable data object AttachingToCreatedProcess : ConnectingToRenderProcess
    @Serializable data object SendingClassPath : ConnectingToRenderProcess
    @Serializable data object Canceled : ConnectingToRenderProcess
    @Serializable data object Failed : ConnectingToRenderProcess
  }

  @Serializable
  sealed interface Rendering : PreviewProgress {
    @Serializable data object SendingFrameRequest : Rendering
    @Serializable data object ExecutingPreviewFunction : Rendering
    @Serializable data object Canceled : Rendering
    @Serializable data object FailedWithoutMessage : Rendering
  }

  @Serializable data object WaitingForTargetInfo : PreviewProgress
  @Serializable data object WaitingForImageDimensions : PreviewProgress
  @Serializable data object ExpectUsedInPreview : PreviewProgress
  /**
   * In the panel, a FrameRendered progress paired with a Warning build status offers a Build
   * button.
   */
  @Serializable data object FrameRendered : PreviewProgress

  /**
   * The stack trace is kept as plain text, and the panel can open it in a document through Show
   * stacktrace.
   */
  @Serializable
  data class UserApplicationThrew(val reason: UserApplicationExceptionReason, val stackTrace: String) : PreviewProgress
}

/**
 * Each reason gets its own message in the panel; Unknown gets the generic message that the preview
 * function threw an exception.
 */
@Serializable
enum class UserApplicationExceptionReason { UsedDesktopWindowFunction, OtherHeadlessException, Unknown }

/** The Android project's own build, shown beside the preview's progress. */
@Serializable
enum class AndroidBuildStatus { Progress, Success, Warning }

/**
 * Only SmartModeNotRunning has no progress, so getProgressOrNullIfNotInSmartMode returns null for
 * it alone.
 */
@Serializable
sealed interface PreviewProgressState {
  @Serializable
  data class WithBuildStatus(val progress: PreviewProgress, val buildStatus: AndroidBuildStatus) : PreviewProgressState

  @Serializable
  data class WithoutBuildStatus(val progress: PreviewProgress) : PreviewProgressState

  @Serializable
  data object SmartModeNotRunning : PreviewProgressState
}
