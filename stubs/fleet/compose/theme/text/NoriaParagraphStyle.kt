// Host IDE stand-in: paragraph styles (fleet.compose.theme.text).
package fleet.compose.theme.text

class NoriaParagraphStyle(val maxLines: Int) {
  companion object {
    val singleLine = NoriaParagraphStyle(1)
    val multiline = NoriaParagraphStyle(Int.MAX_VALUE)
  }
}
