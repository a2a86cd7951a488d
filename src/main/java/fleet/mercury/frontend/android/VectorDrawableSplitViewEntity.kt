/*
 * Stores a split view's state as a database entity: a required reference to an editor view, a
 * required file address and an optional preview result. Each property reads its value through an
 * attribute declared in the companion, which also builds entities from an id.
 */
package fleet.mercury.frontend.android

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import fleet.api.FileAddress
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewEntity
import fleet.mercury.protocol.VectorDrawablePreviewResult

/** View entity pairing an editor view of a file with its VectorDrawable preview */
data class VectorDrawableSplitViewEntity(override val eid: Int) : Entity {
  val editorView: ViewEntity<EditorLocation> by EditorViewAttr
  val address: FileAddress by AddressAttr
  /**
   * Null when no preview value is set, because its attribute is optional.
   */
  val preview: VectorDrawablePreviewResult? by PreviewAttr

  companion object : EntityType<VectorDrawableSplitViewEntity>(VectorDrawableSplitViewEntity::class, ::VectorDrawableSplitViewEntity) {
    /**
     * Holds a reference to another entity, not a serialized value, with both cascade-delete flags
     * set.
     */
    val EditorViewAttr: Attributes<VectorDrawableSplitViewEntity>.Required<ViewEntity<EditorLocation>> =
      requiredRef<ViewEntity<EditorLocation>>("editorView", RefFlags.CASCADE_DELETE, RefFlags.CASCADE_DELETE_BY)
    val PreviewAttr: Attributes<VectorDrawableSplitViewEntity>.Optional<VectorDrawablePreviewResult> =
      optionalValue("preview", VectorDrawablePreviewResult.serializer())

    /**
     * Stored as a serialized value through the serializer of FileAddress.
     */
    val AddressAttr: Attributes<VectorDrawableSplitViewEntity>.Required<FileAddress> =
      requiredValue("address", FileAddress.serializer())
  }
}
