// Host IDE stand-in: action data context (fleet.compose.foundation).
package fleet.compose.foundation

class FocusDataContext {
  val data = LinkedHashMap<String, Any?>()
}
