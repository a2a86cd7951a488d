// Host IDE stand-in: UI toolkit (noria): a context records the tree that the code lays out
// (kind, modifier, alignment, text, children) instead of drawing it.
package noria

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class Node(
  val kind: String,
  val modifier: Modifier = Modifier,
  val alignment: Any? = null,
  val text: String? = null,
  val image: ByteArray? = null,
  val onClick: (() -> Unit)? = null,
) {
  val children = mutableListOf<Node>()

  fun all(): List<Node> = listOf(this) + children.flatMap { it.all() }

  override fun toString(): String {
    val modifiers = modifier.foldIn(listOf<String>()) { names, element -> names + element::class.simpleName.orEmpty() }
    val head = listOfNotNull(kind, modifiers.takeIf { it.isNotEmpty() }?.joinToString(prefix = "modifier=", separator = "+"),
                             alignment?.let { "alignment=$it" }, text?.let { "\"$it\"" }, image?.let { "image (${it.size} bytes of PNG)" },
                             onClick?.let { "[clickable]" })
    return (listOf(head.joinToString(" ")) + children.flatMap { it.toString().lines().map { line -> "  $line" } }).joinToString("\n")
  }
}

class StateCell<T>(var value: T)

class NoriaContext(val node: Node = Node("Root")) {
  fun <T> read(cell: StateCell<T>): T = cell.value

  fun child(node: Node): NoriaContext = NoriaContext(node).also { this.node.children += node }

  fun Column(modifier: Modifier = Modifier, horizontalAlignment: Alignment.Horizontal = Alignment.Start, content: (NoriaContext) -> Unit) =
    content(child(Node("Column", modifier, horizontalAlignment)))

  // Inline, so a composable that draws with Compose inside a noria box may call composables in it.
  inline fun Box(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, content: (NoriaContext) -> Unit) =
    content(child(Node("Box", modifier, contentAlignment)))

  fun Text(text: String, onClick: (() -> Unit)? = null) {
    child(Node("Text", text = text, onClick = onClick))
  }

  fun Image(png: ByteArray) {
    child(Node("Image", image = png))
  }
}
