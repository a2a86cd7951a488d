/*
 * Carries the result of drawing a vector drawable to the split view as a serializable sealed pair
 * of cases.
 */
package fleet.mercury.protocol

import kotlinx.serialization.Serializable

/** What previewing a vector drawable gave: its image as PNG bytes, or why it could not be drawn. */
@Serializable
sealed class VectorDrawablePreviewResult {
  @Serializable
  data class Error(val message: String) : VectorDrawablePreviewResult()

  @Serializable
  class Preview(val png: ByteArray) : VectorDrawablePreviewResult()
}
