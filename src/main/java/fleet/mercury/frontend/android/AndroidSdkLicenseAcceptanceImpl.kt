/*
 * Answers license acceptance by showing the license dialog in the plugin scope and returning the
 * dialog's Boolean result unchanged.
 */
package fleet.mercury.frontend.android

import fleet.kernel.plugins.PluginScope
import fleet.mercury.frontend.avdmanager.ui.showLicenseAcceptanceDialog
import fleet.mercury.protocol.android.AndroidSdkLicense

internal class AndroidSdkLicenseAcceptanceImpl(private val pluginScope: PluginScope) : AndroidSdkLicenseAcceptance {
  override suspend operator fun invoke(licenses: List<AndroidSdkLicense>): Boolean {
    return showLicenseAcceptanceDialog(pluginScope, licenses)
  }
}
