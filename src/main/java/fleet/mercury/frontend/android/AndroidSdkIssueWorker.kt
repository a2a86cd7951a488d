package fleet.mercury.frontend.android

import fleet.api.ProjectRootId
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.protocol.android.AndroidSdkManagementApi

fun ContributionScope.androidSdkIssueWorker(
  projectRootId: ProjectRootId,
  api: AndroidSdkManagementApi
): AndroidSdkIssueWorker {
  // Uses this scope's issue handler and an installer bound to projectRootId and api.
  return AndroidSdkIssueWorker(projectRootId, api, AndroidSdkIssueHandler.get(this), AndroidSdkInstaller.get(projectRootId, api, this))
}
