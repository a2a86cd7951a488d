// Host IDE stand-in: run configurations (fleet.frontend.run): runs a real process and keeps its output
// in a terminal.
package fleet.frontend.run

import androidx.compose.runtime.mutableStateListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class TerminalEntity(val title: String) {
  val lines = mutableStateListOf<String>()
  val finished = Job()
}

suspend fun runInTerminal(terminal: TerminalEntity, command: List<String>, directory: File) =
  withContext(Dispatchers.IO) {
    try {
      val process = ProcessBuilder(command).directory(directory).redirectErrorStream(true).start()
      process.inputStream.bufferedReader().forEachLine { terminal.lines += it }
      terminal.lines += "Process finished with exit code ${process.waitFor()}"
    }
    catch (e: IOException) {
      terminal.lines += "Could not start ${command.joinToString(" ")}: ${e.message}"
    }
    terminal.finished.complete()
  }
