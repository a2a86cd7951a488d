/*
 * Shows the Compose preview panel: a spinner until a rendering entity exists, then a full-size box
 * whose measured size is turned into scaled image dimensions and written back to that entity. Over
 * the box, an overlay chosen from the entity's PreviewProgressState shows progress text, failure
 * banners, the Android build status or a hint about interactivity. A modifier tracks whether the
 * user clicked and is still hovering, which decides whether the interactivity hint appears once a
 * frame is rendered. Failures raised by the user's preview function can be opened as a stack trace
 * in a new editor document.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.components.progressIndicators.ProgressSpinner
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.FileViewLocation
import fleet.frontend.navigation.fileViewId
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.navigationLocation
import fleet.frontend.notifications.exceptions.WithStackTraceEntity
import fleet.frontend.settings.queryFrontendSettings
import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.tryWithEntities
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ImageDimensions
import fleet.mercury.frontend.previewZoomLevel
import fleet.mercury.protocol.compose.AndroidBuildStatus
import fleet.mercury.protocol.compose.PreviewProgress
import fleet.mercury.protocol.compose.PreviewProgressState
import fleet.mercury.protocol.compose.UserApplicationExceptionReason

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import noria.model.ActionContext

import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

@Composable
fun ComposePreviewView() {
  // Until the rendering entity appears, only a spinner is shown; this composable reads the entity
  // again on recomposition, so the full view replaces the spinner once the entity exists.
  val renderingEntity = ComposePreviewRenderingEntity.singleOrNull()

  if (renderingEntity == null) {
    ProgressSpinner()
    return
  }

  // Each reported size is written to the entity inside a change transaction; tryWithEntities runs
  // the write only against the entity captured here.
  ComposePreviewViewWithoutWaitingForRenderingEntity(
    onDimensionChange = { dimensions ->
      tryWithEntities(renderingEntity) {
        change {
          renderingEntity.imageDimensions = dimensions
        }
      }
    }
  )
}

@Composable
private fun ComposePreviewViewWithoutWaitingForRenderingEntity(
  onDimensionChange: suspend (ImageDimensions) -> Unit
) {
  // providesDefault supplies a density of 1.0 only as a default, so a density already provided by
  // an enclosing scope keeps precedence.
  CompositionLocalProvider(LocalDensity providesDefault Density(density = 1.0f)) {
    // The size starts at 0x0, so the first launch of the effect below reports 0x0 dimensions until
    // layout delivers a real size.
    var mostRecentSize by remember {
      mutableStateOf(IntSize(0, 0))
    }
    var showInteractivityBanner: Boolean by remember {
      mutableStateOf(false)
    }
    var topPanelHeight: Dp by remember {
      mutableStateOf(0.dp)
    }
    val localDensityScale = LocalDensity.current.density.toDouble()
    // The zoom setting is read from the frontend settings on each composition.
    val zoomLevel: Double = queryFrontendSettings(previewZoomLevel)
    // An unset zoom level (NaN) falls back to the density of the surrounding UI
    val scale = zoomLevel.takeUnless(Double::isNaN) ?: localDensityScale

    Box(Modifier
      .fillMaxSize()
      .onGloballyPositioned { layoutCoordinates ->
        mostRecentSize = layoutCoordinates.size
      }
      .onCursorClickStay { clickedButHasNotExitedYet ->
        showInteractivityBanner = clickedButHasNotExitedYet
      }) {
      // Keyed on the size, so each new layout size cancels any pending report and sends a new one;
      // e.g. a 1600x1200 box at scale 2.0 reports 800x600 with scale 2.0.
      LaunchedEffect(mostRecentSize) {
        onDimensionChange(mostRecentSize.scaledBy(scale))
      }

      // The entity is read again rather than captured, and a null progressState means no overlay
      // is drawn at all.
      ComposePreviewRenderingEntity.singleOrNull()?.progressState?.let { progressState ->
        PreviewOverlay(
          state             = progressState,
          showInteractivityBanner = showInteractivityBanner,
          onTopPanelHeightChanged = { topPanelHeight = it },
          onBuildAndroid    = { ctx ->
            launch(ctx) {
              // The Android build is triggered in a coroutine started from the ActionContext that
              // the Build button supplies.
              ComposePreviewAndroidBuild().trigger()
            }
          }
        )
      }
    }
  }
}

/**
 * Collects a flow that is obtained lazily into Compose state, returning initial until the first
 * emission.
 */
@Composable
fun <T> collectAsState(
  initial: T,
  coroutineContext: CoroutineContext,
  flowProvider: suspend () -> Flow<T>
): State<T> {
  val result = remember { mutableStateOf(initial) }
  // Keyed on Unit, so collection starts once per composition lifetime; later values of
  // coroutineContext or flowProvider are ignored, and collection stops when this leaves the
  // composition.
  LaunchedEffect(Unit) {
    withContext(coroutineContext) {
      flowProvider().collect { result.value = it }
    }
  }
  return result
}

@Composable
private fun BoxScope.PreviewOverlay(
  state: PreviewProgressState,
  showInteractivityBanner: Boolean,
  onTopPanelHeightChanged: (Dp) -> Unit,
  onBuildAndroid: (ActionContext) -> Unit
) {
  // The when is exhaustive over the three state kinds, so a new state kind must be handled here.
  when (state) {
    is PreviewProgressState.WithBuildStatus -> {
      PreviewOverlayWithBuildStatus(
        state = state,
        onTopPanelHeightChanged = onTopPanelHeightChanged,
        onBuildAndroid = { onBuildAndroid(this) }
      )
    }
    is PreviewProgressState.WithoutBuildStatus -> {
      PreviewOverlayWithoutBuildStatus(state, showInteractivityBanner)
    }
    PreviewProgressState.SmartModeNotRunning -> {
      WarningBanner {
        UiText("The IDE is in the indexing/dumb mode now. Previews will be available after the IDE has finished indexing.")
      }
    }
  }
}

@Composable
private fun PreviewOverlayWithoutBuildStatus(
  state: PreviewProgressState.WithoutBuildStatus,
  showInteractivityBanner: Boolean
) {
  // Maps each progress step to a spinner with text, plain text once a step was cancelled, or a
  // failure banner.
  when (val progress = state.progress) {
    PreviewProgress.CollectingGradleInformation.Collecting -> PreviewProgressIndicator("Collecting build information…", withSpinner = true)
    PreviewProgress.CollectingGradleInformation.Canceled -> PreviewProgressIndicator("Collecting build information cancelled", withSpinner = false)
    PreviewProgress.CollectingGradleInformation.Failed -> ProcessFailureBannerTextOnly("Could not collect build information!")
    PreviewProgress.Building.CompilingCode -> PreviewProgressIndicator("Building…", withSpinner = true)
    PreviewProgress.Building.SavingDocuments -> PreviewProgressIndicator("Saving documents…", withSpinner = true)
    PreviewProgress.Building.Canceled -> PreviewProgressIndicator("Build cancelled", withSpinner = false)
    PreviewProgress.Building.Failed -> ProcessFailureBanner("Build has failed")
    PreviewProgress.ConnectingToRenderProcess.TryingToGetExistingProcess -> PreviewProgressIndicator("Trying to get existing render process…", withSpinner = true)
    PreviewProgress.ConnectingToRenderProcess.CreatingNewProcess -> PreviewProgressIndicator("Creating render process…", withSpinner = true)
    PreviewProgress.ConnectingToRenderProcess.AttachingToCreatedProcess -> PreviewProgressIndicator("Attaching to render process…", withSpinner = true)
    PreviewProgress.ConnectingToRenderProcess.SendingClassPath -> PreviewProgressIndicator("Sending class path to render process…", withSpinner = true)
    PreviewProgress.ConnectingToRenderProcess.Canceled -> PreviewProgressIndicator("Preparing render process cancelled", withSpinner = false)
    PreviewProgress.ConnectingToRenderProcess.Failed -> ProcessFailureBanner("Preparing render process has failed")
    PreviewProgress.Rendering.SendingFrameRequest -> PreviewProgressIndicator("Sending frame request…", withSpinner = true)
    PreviewProgress.Rendering.ExecutingPreviewFunction -> PreviewProgressIndicator("Running preview function…", withSpinner = true)
    PreviewProgress.Rendering.Canceled -> PreviewProgressIndicator("Rendering cancelled", withSpinner = false)
    is PreviewProgress.Rendering.FailedWithoutMessage -> ProcessFailureBanner("Rendering has failed")
    PreviewProgress.WaitingForTargetInfo -> PreviewProgressIndicator("Waiting for preview function target…", withSpinner = true)
    PreviewProgress.WaitingForImageDimensions -> PreviewProgressIndicator("Collecting render data…", true)
    is PreviewProgress.UserApplicationThrew -> ProcessFailureBanner(progress.reason.userFacingMessage()) {
      Spacer(Modifier.width(16.dp))
      // The click handler cannot suspend, so it launches the document opening on a scope tied to
      // this composition.
      val scope = rememberCoroutineScope()
      withTooltip("Open the stacktrace of the error in a new editor") {
        UiText(
          "Show stacktrace",
          modifier = Modifier.clickable {
            scope.launch {
              openStacktraceDocument("Preview Exception", progress.stackTrace)
            }
          }
        )
      }
    }
    PreviewProgress.ExpectUsedInPreview -> {
      ProcessFailureBanner("Common previews can not use expect functions without desktop actuals")
    }
    is PreviewProgress.FrameRendered -> {
      if (showInteractivityBanner) {
        InteractivityBanner()
      }
    }
    else -> {}
  }
}

/**
 * Exhaustive when, so a new exception reason needs its own message here.
 */
private fun UserApplicationExceptionReason.userFacingMessage(): String {
  return when (this) {
    UserApplicationExceptionReason.UsedDesktopWindowFunction -> "Previews must not use androidx.compose.ui.window.Window"
    UserApplicationExceptionReason.OtherHeadlessException -> "Preview function tried to use unsupported java.awt features"
    UserApplicationExceptionReason.Unknown -> "Preview function threw an exception"
  }
}

@Composable
private fun Modifier.onCursorClickStay(onChange: (Boolean) -> Unit): Modifier {
  // One interaction source is remembered per call site so hover and click events are tracked on
  // the same source across recompositions.
  val interactionSource = remember { MutableInteractionSource() }
  return onCursorClickStay(interactionSource, onChange)
}

// Reports whether the user has clicked and the pointer has not left the element since then
@Composable
private fun Modifier.onCursorClickStay(interactionSource: MutableInteractionSource, onChange: (Boolean) -> Unit): Modifier {
  val userIsHovering by interactionSource.noriaCollectIsHoveredAsState()
  var userClickedButHasNotExitedYet by remember { mutableStateOf(false) }

  // When the hover state changes the flag is cleared on exit and left as it was otherwise, so
  // re-entering alone never sets it; only a new click does.
  LaunchedEffect(userIsHovering) {
    userClickedButHasNotExitedYet = userClickedButHasNotExitedYet && userIsHovering
  }
  // rememberUpdatedState lets the effect below call the latest callback without restarting when
  // the caller passes a new lambda.
  val currentOnChange by rememberUpdatedState(onChange)
  // Reports each change of the flag, including the initial false on first composition.
  LaunchedEffect(userClickedButHasNotExitedYet) {
    currentOnChange(userClickedButHasNotExitedYet)
  }

  // Hover and click share the interaction source so the hover state read above reflects this
  // element; indication = null draws no click feedback.
  return noriaComposed {
    this@onCursorClickStay.hoverable(interactionSource)
      .clickable(
        interactionSource = interactionSource,
        indication = null
      ) {
        userClickedButHasNotExitedYet = true
      }
  }
}

@Composable
private fun PreviewProgressIndicator(progressText: String, withSpinner: Boolean) {
  // Fills the available space and centres the optional spinner above the text.
  Column(
    Modifier
      .fillMaxSize()
      .padding(32.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    if (withSpinner) {
      ProgressSpinner()
      Spacer(Modifier.height(8.dp))
    }

    UiText(
      progressText,
      paragraphStyle = NoriaParagraphStyle.multiline
    )
  }
}

@Composable
private fun InteractivityBanner() {
  // fillMaxHeight inside the parent box lets the banner take the full height available to the
  // overlay.
  Box(Modifier.fillMaxHeight(), content = {
    WarningBanner(content = {
      UiText(text = "Preview is static when pointer leaves.")
    })
  })
}

/**
 * Converts a pixel size to preview units by dividing by the scale and rounding; e.g. 1001x750 at
 * scale 2.0 gives 501x375 (500.5 rounds up) and keeps scale 2.0 for the consumer.
 */
private fun IntSize.scaledBy(scale: Double): ImageDimensions {
  return ImageDimensions(
    width = (width.toDouble() / scale).roundToInt(),
    height = (height.toDouble() / scale).roundToInt(),
    scale = scale
  )
}

/**
 * Creates a shared document holding the stack trace and opens it in an editor with the given
 * title.
 */
private suspend fun openStacktraceDocument(editorTitle: String, content: String) {
  // The document and the WithStackTraceEntity that points to it are created in one change
  // transaction, so both exist together before navigation.
  val document = change {
    shared {
      newDocument(content)
    }.also { document ->
      new_(WithStackTraceEntity) {
        it[WithStackTraceEntity.documentAttr] = document
      }
    }
  }

  // The editor opens in the most recently focused window.
  val window = lastFocusedWindow()
  navigate(
    fileViewId,
    FileViewLocation(navigationLocation(document), editorTitle = editorTitle),
    ShowOpts(window = window)
  )
}

/**
 * Returns the progress of either state kind, and null only when the IDE is not in smart mode.
 */
fun PreviewProgressState.getProgressOrNullIfNotInSmartMode(): PreviewProgress? {
  return when (this) {
    is PreviewProgressState.WithoutBuildStatus -> progress
    is PreviewProgressState.WithBuildStatus -> progress
    PreviewProgressState.SmartModeNotRunning -> null
  }
}

/** The Android build's status (with a Build button while it needs one) above the same progress overlay. */
@Composable
private fun PreviewOverlayWithBuildStatus(
  state: PreviewProgressState.WithBuildStatus,
  onTopPanelHeightChanged: (Dp) -> Unit,
  onBuildAndroid: ActionContext.() -> Unit
) {
  // The density is captured here so the banner's pixel height can be turned into Dp inside the
  // layout callback.
  val density = LocalDensity.current
  // A composition-bound scope backs the ActionContext created when Build is clicked.
  val scope = rememberCoroutineScope()
  Column(Modifier.fillMaxSize()) {
    // Reports the banner's height in Dp every time it is positioned, so the caller learns the
    // height of the top panel.
    val bannerModifier = Modifier.onGloballyPositioned { onTopPanelHeightChanged(with(density) { it.size.height.toDp() }) }
    // Only the Warning status offers the Build button; Progress and Success are shown as text
    // only.
    when (state.buildStatus) {
      AndroidBuildStatus.Progress -> Banner(BannerType.Progress, bannerModifier) { UiText("Building the Android project…") }
      AndroidBuildStatus.Success -> Banner(BannerType.Success, bannerModifier) { UiText("The Android project is built") }
      AndroidBuildStatus.Warning -> Banner(BannerType.Warning, bannerModifier) {
        UiText("The Android project needs to be built")
        Spacer(Modifier.width(16.dp))
        // The click creates a new ActionContext from the composition scope and runs the build
        // callback with it as receiver.
        UiText("Build", modifier = Modifier.clickable { ActionContext(scope).onBuildAndroid() }.border(1.dp, Color.Gray).padding(8.dp, 2.dp))
      }
    }
    // The rest of the column holds the usual progress overlay below the banner.
    Box(Modifier.fillMaxSize()) {
      // The progress is rewrapped as a WithoutBuildStatus state so the same mapping applies, with
      // the interactivity hint always off under the build banner.
      PreviewOverlayWithoutBuildStatus(PreviewProgressState.WithoutBuildStatus(state.progress), showInteractivityBanner = false)
    }
  }
}
