// Host IDE stand-in: modal dialogs (fleet.frontend.ui.dialog): the dialog is printed as its laid-out
// tree, and the user answers on standard input ("click TEXT" presses a button or a clickable text).
package fleet.frontend.ui.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import noria.Node
import noria.NoriaContext

object DialogInput {
  var nextLine: () -> String? = ::readLine
}

/** Returns the label of the button that closed the dialog, or null when the input ends first. */
suspend fun showModalDialog(scope: CoroutineScope, title: String, buttons: List<String>, content: (NoriaContext) -> Unit): String? =
  scope.async {
    var answer: String? = null
    while (answer == null) {
      val dialog = NoriaContext(Node("Dialog", text = title))
      content(dialog)
      buttons.forEach { button -> dialog.Text(button) { answer = button } }
      println(dialog.node)
      val line = DialogInput.nextLine() ?: break
      dialog.node.all().firstOrNull { it.text == line.removePrefix("click ") }?.onClick?.invoke()
    }
    answer
  }.await()
