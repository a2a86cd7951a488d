// Host IDE stand-in: preview split modes (fleet.frontend.ui.components): each state is kept under its id.
package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.entities
import noria.StateCell

enum class PreviewSplitMode { SplitRight, PreviewOnly }

data class PreviewSplitModeStateEntity(override val eid: Int) : Entity {
  val mode: StateCell<PreviewSplitMode> by modeAttr
  val previewSelected: StateCell<Boolean> by previewSelectedAttr

  companion object : EntityType<PreviewSplitModeStateEntity>(PreviewSplitModeStateEntity::class, ::PreviewSplitModeStateEntity) {
    val idAttr = requiredTransient<String>("id")
    val modeAttr = requiredTransient<StateCell<PreviewSplitMode>>("mode")
    val previewSelectedAttr = requiredTransient<StateCell<Boolean>>("previewSelected")
  }
}

fun getOrCreatePreviewSplitModeState(change: ChangeScope, id: String, defaultMode: PreviewSplitMode, previewSelected: Boolean) =
  entities(PreviewSplitModeStateEntity.idAttr, id).firstOrNull() ?: change.new(PreviewSplitModeStateEntity) {
    it[PreviewSplitModeStateEntity.idAttr] = id
    it[PreviewSplitModeStateEntity.modeAttr] = StateCell(defaultMode)
    it[PreviewSplitModeStateEntity.previewSelectedAttr] = StateCell(previewSelected)
  }
