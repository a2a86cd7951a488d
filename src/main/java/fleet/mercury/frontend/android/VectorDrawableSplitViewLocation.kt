/*
 * Gives the split view a serializable location: the drawable's file plus the inner editor's
 * position, or null when there is none.
 */
package fleet.mercury.frontend.android

import fleet.api.FileAddress
import fleet.frontend.navigation.EditorLocation
import kotlinx.serialization.Serializable

/** A place in the split view: the drawable's file, and where the editor pane stands in it. */
@Serializable
data class VectorDrawableSplitViewLocation(val address: FileAddress, val editor: EditorLocation?) {
  val editorLocation: EditorLocation? get() = editor
}
