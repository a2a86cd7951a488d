/*
 * Asks the user to accept Android SDK licences in a modal dialog that lists them and shows the
 * text of the last one clicked. Any answer other than Accept, including Decline, counts as
 * refusal.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.ui.Alignment
import fleet.frontend.ui.dialog.showModalDialog
import fleet.kernel.plugins.PluginScope
import fleet.mercury.frontend.avdmanager.ui.newavd.ItemClickAction
import fleet.mercury.frontend.avdmanager.ui.newavd.ItemToString
import fleet.mercury.protocol.android.AndroidSdkLicense
import noria.StateCell

/**
 * Lists the licences; clicking one shows its text. Returns true only when the user accepts them all.
 */
suspend fun showLicenseAcceptanceDialog(pluginScope: PluginScope, licenses: List<AndroidSdkLicense>): Boolean {
  // Holds the licence last clicked, null until there is one; the dialog body reads the cell, so
  // each click redraws it with that licence's text.
  val shown = StateCell<AndroidSdkLicense?>(null)
  // Each list item's click action is built with its own licence, and that licence comes back
  // through a broader type, hence the cast.
  val answer = showModalDialog(pluginScope, "Android SDK licences", listOf("Accept", "Decline")) { dialog ->
    dialog.Column(horizontalAlignment = Alignment.Start) { list ->
      licenses.forEach { license -> list.Text(ItemToString(license), ItemClickAction({ shown.value = it as AndroidSdkLicense }, license)) }
    }
    dialog.read(shown)?.let { dialog.Text(it.text) }
  }
  return answer == "Accept"
}
