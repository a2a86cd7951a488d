// Host IDE stand-in: terminal output view (fleet.frontend.run.impl.terminal.view): the lines as text.
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import fleet.frontend.run.TerminalEntity
import noria.NoriaContext

@Composable
fun NoriaContext.outputView(terminal: TerminalEntity, showButtons: Boolean, scrollable: Boolean, isRelevant: (Any?, Any?) -> Boolean) =
  androidx.compose.foundation.layout.Column {
    BasicText(terminal.title)
    terminal.lines.forEach { BasicText(it) }
  }
