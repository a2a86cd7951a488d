/*
 * Installs Android platforms only after the user accepts their licences. The class asks the
 * workspace API for the licences of the requested platforms, hands them to the acceptance step,
 * and calls install only when that step returns true.
 */
package fleet.mercury.frontend.android

import fleet.api.ProjectRootId
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.protocol.android.AndroidSdkManagementApi

/** Installs Android platforms into the project root's SDK once the user has accepted their licences. */
class AndroidSdkInstaller(
  private val projectRootId: ProjectRootId,
  private val api: AndroidSdkManagementApi,
  private val licenseAcceptance: AndroidSdkLicenseAcceptance,
) {
  companion object {
    /**
     * Builds the acceptance step from the contribution scope, so callers supply only the root and
     * the API.
     */
    fun get(projectRootId: ProjectRootId, api: AndroidSdkManagementApi, contributionScope: ContributionScope): AndroidSdkInstaller =
      AndroidSdkInstaller(projectRootId, api, AndroidSdkLicenseAcceptance.get(contributionScope))
  }

  /** Returns whether the platforms were installed. */
  suspend operator fun invoke(platforms: Set<String>): Boolean {
    // Licences are fetched for exactly the requested set, and a refusal returns false before any
    // install call, so the SDK is left untouched.
    if (!licenseAcceptance(api.licenses(projectRootId, platforms))) return false
    api.installPlatforms(projectRootId, platforms)
    return true
  }
}
