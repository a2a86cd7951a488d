// Host IDE stand-in: shared API types (fleet.api).
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class FileAddress(val path: String)

@Serializable
data class ProjectRootId(val path: String)

class Os(val lineSeparator: String) {
  companion object {
    fun local() = Os(System.lineSeparator())
  }
}

fun getLineSeparator(os: Os): String = os.lineSeparator
