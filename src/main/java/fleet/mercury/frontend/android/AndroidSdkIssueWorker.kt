/*
 * Checks a project root for missing Android SDK platforms and reports them through the
 * notification handler. The factory takes the handler and installer from the contribution scope.
 * run does nothing when no platform is missing. Otherwise it merges into the notification of the
 * shared category or creates one.
 */
package fleet.mercury.frontend.android

import fleet.api.ProjectRootId
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.settings.queryFrontendSettings
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.protocol.android.AndroidSdkManagementApi

fun ContributionScope.androidSdkIssueWorker(
  projectRootId: ProjectRootId,
  api: AndroidSdkManagementApi
): AndroidSdkIssueWorker {
  return AndroidSdkIssueWorker(projectRootId, api, AndroidSdkIssueHandler.get(this), AndroidSdkInstaller.get(projectRootId, api, this))
}

/**
 * A single category, so a later run finds the notification an earlier run created.
 */
internal val androidSdkIssueCategory = NotificationCategory("android.sdk.issues")

/** Reports the platforms that the project root lacks, in a new notification or added to the one shown. */
class AndroidSdkIssueWorker(
  private val projectRootId: ProjectRootId,
  private val api: AndroidSdkManagementApi,
  private val handler: AndroidSdkIssueHandler,
  private val installer: AndroidSdkInstaller,
) {
  suspend fun run() {
    val missing = api.missingPlatforms(projectRootId)
    if (missing.isEmpty()) return
    // With missing {"android-33", "android-34"} the text reads "<path> needs Android SDK
    // android-33, android-34, which is not installed".
    val message = "${projectRootId.path} needs Android SDK ${missing.joinToString()}, which is not installed"
    if (handler.getExisting(androidSdkIssueCategory) != null) {
      handler.updateExisting(androidSdkIssueCategory, message, missing)
    }
    else {
      // The installer gets the platforms stored at click time, not only this run's list.
      val install = AndroidSdkIssueHandler.Action("Install") { platforms -> installer(platforms) }
      // When the setting flag is off, takeIf yields null and the notification has no Install
      // button.
      handler.createNew(androidSdkIssueCategory, "Missing Android SDK platforms", message, missing, NotificationIcon.Warning,
                        isSticky = true, action = install.takeIf { queryFrontendSettings(flagAndroidDownloadMissingTargetsEnabled) })
    }
  }
}
