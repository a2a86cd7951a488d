/*
 * Keeps one rendering preview's state in the entity store as optional serializable attributes. The
 * panel writes the image size it asks for, and the progress is read through a read-only property.
 */
package fleet.mercury.common.compose

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.mercury.protocol.compose.PreviewProgressState
import kotlinx.serialization.Serializable

/** The preview being rendered: its progress, and the size that the panel asks for. */
data class ComposePreviewRenderingEntity(override val eid: Int) : Entity {
  /**
   * This is a var, so the panel can store the size it asks for; it reads as null until a size is
   * set.
   */
  var imageDimensions: ImageDimensions? by ImageDimensionsAttr
  val progressState: PreviewProgressState? by ProgressStateAttr

  companion object : EntityType<ComposePreviewRenderingEntity>(ComposePreviewRenderingEntity::class, ::ComposePreviewRenderingEntity) {
    val ImageDimensionsAttr = optionalValue("imageDimensions", ImageDimensions.serializer())
    val ProgressStateAttr = optionalValue("progressState", PreviewProgressState.serializer())
  }
}

/** The image's size in preview units, and the scale to the panel's pixels. */
@Serializable
data class ImageDimensions(val width: Int, val height: Int, val scale: Double)
