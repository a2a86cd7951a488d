/*
 * Creates a VectorDrawableSplitViewEntity inside a database change, storing the location's address
 * and the editor view on it. When an editor layout is given, the file status and lock indicators
 * are switched off in its settings, and the new entity becomes the owner of that layout's tab
 * relation.
 */
package fleet.mercury.frontend.android

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorTabRelationEntity
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.editor.toEditorSettingsKey

class VectorDrawableSplitViewCreator(
  private val editor: EditorLayoutEntity?,
  private val location: VectorDrawableSplitViewLocation,
  private val editorView: ViewEntity<*>,
) : (ChangeScope) -> VectorDrawableSplitViewEntity {

  override fun invoke(change: ChangeScope): VectorDrawableSplitViewEntity {
    val preview = change.new(VectorDrawableSplitViewEntity) {
      it.set(VectorDrawableSplitViewEntity.AddressAttr, location.address)
      it.set(VectorDrawableSplitViewEntity.EditorViewAttr, editorView)
    }

    editor?.let {
      change.set(editor, EditorLayoutEntity.editorSettingsAttr, editor.editorSettings.assoc<Boolean>(EditorRenderingSettingsKeys.showFileStatus.toEditorSettingsKey(), false).assoc<Boolean>(EditorRenderingSettingsKeys.showFileIsLocked.toEditorSettingsKey(), false))
      // Upserting by editorLayoutAttr reuses an existing relation for this layout and only
      // replaces its owner.
      change.upsert(EditorTabRelationEntity, EditorTabRelationEntity.editorLayoutAttr, editor) {
        it.set(EditorTabRelationEntity.ownerEntityAttr, preview)
      }
    }
    return preview
  }
}
