/*
 * Asks whether a list of SDK licenses is accepted, as a Boolean. get builds the implementation on
 * the contribution scope's contributor scope.
 */
package fleet.mercury.frontend.android

import fleet.kernel.plugins.ContributionScope
import fleet.mercury.protocol.android.AndroidSdkLicense

interface AndroidSdkLicenseAcceptance {
  suspend operator fun invoke(licenses: List<AndroidSdkLicense>): Boolean
  companion object {
    fun get(contributionScope: ContributionScope): AndroidSdkLicenseAcceptance =
      AndroidSdkLicenseAcceptanceImpl(
        pluginScope = contributionScope.contributorScope
      )
  }
}
