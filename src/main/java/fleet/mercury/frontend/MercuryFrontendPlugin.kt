/*
 * Registers the plug-in's Android and Compose preview features with the host when it loads. It
 * adds a feature flag, the zoom setting, the vector drawable entities, a file view that opens
 * drawables, two Compose views under string ids, and an SDK check started for each project root
 * that opens.
 */
package fleet.mercury.frontend

import fleet.frontend.navigation.FileViewProvider
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.mercury.frontend.android.VectorDrawablePreviewEntityTypeProvider
import fleet.mercury.frontend.android.androidSdkIssueWorker
import fleet.mercury.frontend.android.isVectorDrawable
import fleet.mercury.frontend.android.openVectorDrawableSplitView
import fleet.mercury.frontend.android.registerAndroidSdkIssueFeatureFlag
import fleet.mercury.frontend.compose.ComposePreviewBuildOutputView
import fleet.mercury.frontend.compose.ComposePreviewView
import fleet.rpc.remoteApi

/** What the host calls when it loads the plug-in. */
class MercuryFrontendPlugin : Plugin {
  override fun ContributionScope.load() {
    registerAndroidSdkIssueFeatureFlag()
    settings { setting(previewZoomLevel) }
    entityTypes(VectorDrawablePreviewEntityTypeProvider)
    // The key is the view's id; isVectorDrawable decides which files this provider takes, and the
    // builder opens the split view for the address.
    fileViews["androidVectorDrawable"] = FileViewProvider(::isVectorDrawable) { openVectorDrawableSplitView(it) }
    composeViews["composePreview"] = { ComposePreviewView() }
    composeViews["composePreviewBuildOutput"] = { ComposePreviewBuildOutputView() }
    // Each opened root gets its own worker, built from that root and the remote API and run at
    // once.
    onProjectRootOpened { androidSdkIssueWorker(it, remoteApi()).run() }
  }
}
