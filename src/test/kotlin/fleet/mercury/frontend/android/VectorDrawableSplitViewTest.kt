/*
 * Tests the vector drawable split view through the plug-in's own file view. It covers opening a
 * file, loading and drawing the preview, how panes follow tab kind, mode and selection, the
 * message for a file that does not parse, and how navigation resolves and matches locations. The
 * sample drawable is 24dp square, with its left half in one colour and its right half in another.
 */
package fleet.mercury.frontend.android

import fleet.api.FileAddress
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.ui.components.PreviewSplitMode
import fleet.host.Host
import fleet.mercury.frontend.freshHost
import kotlinx.coroutines.runBlocking
import noria.Node
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.split
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import javax.imageio.ImageIO
import kotlin.io.path.createTempFile

class VectorDrawableSplitViewTest {
  private val drawable = """
    <vector xmlns:android="http://schemas.android.com/apk/res/android" android:width="24dp" android:height="24dp"
        android:viewportWidth="24" android:viewportHeight="24">
      <path android:fillColor="#FF2196F3" android:pathData="M0,0h12v24h-12z"/>
      <path android:fillColor="#FFFF5722" android:pathData="M12,0h12v24h-12z"/>
    </vector>"""

  /**
   * Holds the built view and a function that renders a new tree for either a preview tab or an
   * ordinary tab.
   */
  private class Opened(val view: ViewBuilder<VectorDrawableSplitViewLocation>, val tree: (isPreviewTab: Boolean) -> Node)

  @Suppress("UNCHECKED_CAST")
  private fun Host.open(text: String): Opened {
    val address = FileAddress(createTempFile(suffix = ".xml").toFile().apply { writeText(text) }.path)
    /**
     * Picks the one file view provider that accepts the temp file (single throws if there is none
     * or more than one), then builds the view and its renderer.
     */
    val (view, renderer) = plugin.fileViews.values.single { it.accepts(address) }.build(address)
    /**
     * Each call renders anew, so a tree taken after idle sees the stored preview.
     */
    return Opened(view as ViewBuilder<VectorDrawableSplitViewLocation>) { NoriaContext().apply { renderer.render(this, RenderOptions(it)) }.node }
  }

  private fun Node.texts() = all().mapNotNull { it.text }

  @Test
  fun `opening a drawable shows the loading line, then its image at its own size in the preview pane`() = runBlocking {
    val host = freshHost()
    val opened = host.open(drawable)
    // Before idle the background load has not run, so the loading line shows.
    assertTrue("Loading preview…" in opened.tree(false).texts())
    host.idle()
    val image = ImageIO.read(opened.tree(false).all().single { it.kind == "Image" }.image!!.inputStream())
    // At density 1, the 24dp drawable comes out as a 24 by 24 image.
    assertEquals(24 to 24, image.width to image.height)
    // Pixel (6, 12) lies in the left rectangle and (18, 12) in the right one; getRGB returns a
    // signed Int, so each colour's Long literal is converted with toInt.
    assertEquals(0xFF2196F3.toInt() to 0xFFFF5722.toInt(), image.getRGB(6, 12) to image.getRGB(18, 12))
  }

  @Test
  fun `panes follow the mode and selection, a preview tab opens preview-only, a file that does not parse shows why`() = runBlocking {
    val host = freshHost()
    val opened = host.open(drawable)
    // This text still contains <vector followed by a space, so the file view accepts it and the
    // failure comes from the parser.
    val broken = host.open("<vector width=\"24dp\"")
    host.idle()
    // The error pane shows the parser's message in place of an image.
    assertTrue(broken.tree(false).texts().any { "XML" in it })
    assertTrue(broken.tree(false).all().none { it.kind == "Image" })
    fun Node.panes() = all().map { it.kind }.filter { it == "First" || it == "Second" }
    // An ordinary tab opens with both panes, while a preview tab opens with only the second.
    assertEquals(listOf("First", "Second"), opened.tree(false).panes())
    assertEquals(listOf("Second"), opened.tree(true).panes())

    // The store keeps insertion order, so first() is the good drawable's split view, created
    // before the broken one's.
    val splitView = VectorDrawableSplitViewEntity.all().first()
    for ((mode, selected, panes) in listOf(Triple(PreviewSplitMode.SplitRight, false, listOf("First")),
                                          Triple(PreviewSplitMode.PreviewOnly, false, listOf("First")))) {
      val context = NoriaContext()
      // Renders the split directly with given mode and selection cells and the default split
      // state, so only those decide the panes.
      context.split(DefaultSplitState, SplitBuilder(StateCell(mode), StateCell(selected), splitView, RenderOptions(false)))
      assertEquals(panes, context.node.panes())
    }
  }

  @Test
  fun `navigation resolves only locations in its own file with an editor location`() = runBlocking {
    val host = freshHost()
    val view = host.open(drawable).view
    val here = view.currentLocation()!!
    assertEquals(EditorLocation(0), here.editorLocation)
    val resolve = view.navigation!!.resolve
    // A location in another file, or one without an editor part, resolves to null.
    assertNull(resolve(here.copy(address = FileAddress(here.address.path + ".other"))))
    assertNull(resolve(here.copy(editor = null)))
    // A location in the same file resolves to a target, and navigating to it moves the view there.
    with(resolve(here.copy(editor = EditorLocation(5)))!!) { navigate() }
    assertEquals(EditorLocation(5), view.currentLocation()!!.editorLocation)

    val matches = view.navigation!!.matches
    assertTrue(matches(here, here, false))
    assertFalse(matches(here, here.copy(editor = EditorLocation(3)), false))
    // When the third argument is true, locations in the same file match even though their editor
    // positions differ.
    assertTrue(matches(here, here.copy(editor = EditorLocation(3)), true))
  }
}
