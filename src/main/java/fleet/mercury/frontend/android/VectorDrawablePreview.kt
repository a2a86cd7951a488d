/*
 * Draws a vector drawable file to PNG and stores the outcome on its split view entity. Reading,
 * parsing and drawing run on the IO dispatcher. Only the final write to the store happens inside a
 * change, and any failure is stored as the error case in place of an image.
 */
package fleet.mercury.frontend.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.loadXmlImageVector
import androidx.compose.ui.unit.Density
import fleet.kernel.change
import fleet.mercury.protocol.VectorDrawablePreviewResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.EncodedImageFormat
import org.xml.sax.InputSource
import java.io.File

/** Draws the drawable at its own size and stores the PNG, or the parser's message when it cannot be read. */
internal suspend fun VectorDrawableSplitViewEntity.createVectorDrawablePreview() {
  val result = withContext(Dispatchers.IO) {
    try {
      // Any exception from reading the file, parsing the XML or drawing is turned into an Error
      // result, so the preview pane can show why the drawable failed.
      VectorDrawablePreviewResult.Preview(drawVectorDrawable(File(address.path)))
    }
    catch (e: Exception) {
      // Some exceptions carry no message; toString still gives at least the exception's class
      // name.
      VectorDrawablePreviewResult.Error(e.message ?: e.toString())
    }
  }
  // The this@ label is needed because, inside change, the receiver is the change scope and not the
  // split view entity.
  change { set(this@createVectorDrawablePreview, VectorDrawableSplitViewEntity.PreviewAttr, result) }
}

private fun drawVectorDrawable(file: File): ByteArray {
  // Density 1 makes one dp one pixel, so a drawable declared as 24dp by 24dp is drawn as a 24 by
  // 24 image.
  val density = Density(1f)
  val vector = file.inputStream().use { loadXmlImageVector(InputSource(it), density) }
  val scene = with(density) {
    // The scene has exactly the drawable's declared size, and the image fills it, so the PNG holds
    // nothing but the drawable.
    ImageComposeScene(vector.defaultWidth.roundToPx(), vector.defaultHeight.roundToPx(), density) {
      Image(rememberVectorPainter(vector), contentDescription = null, modifier = Modifier.fillMaxSize())
    }
  }
  try {
    // encodeToData can return null; requireNotNull turns that into an exception, which the caller
    // stores as an Error.
    return requireNotNull(scene.render().encodeToData(EncodedImageFormat.PNG)).bytes
  }
  finally {
    // The scene is closed whether encoding succeeds or throws.
    scene.close()
  }
}
