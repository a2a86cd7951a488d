// Host IDE stand-in: editor (fleet.frontend.editor): an editor view of a file with one layout whose
// settings are a map; it draws the file's name in place of its text.
package fleet.frontend.editor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.entities
import fleet.api.FileAddress
import fleet.common.settings.SettingsKey
import fleet.frontend.navigation.ClosingPolicyDescriptor
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.NavigatorFactory
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.editor.EditorSettingsKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.serializer
import noria.Node
import java.io.File

data class EditorSettings(private val values: Map<EditorSettingsKey<*>, Any?> = emptyMap()) {
  fun <T> assoc(key: EditorSettingsKey<T>, value: T) = EditorSettings(values + (key to value))
}

object EditorRenderingSettingsKeys {
  val showFileStatus = SettingsKey("editor.showFileStatus", true, Boolean.serializer(), false, emptySet())
  val showFileIsLocked = SettingsKey("editor.showFileIsLocked", true, Boolean.serializer(), false, emptySet())
}

data class EditorLayoutEntity(override val eid: Int) : Entity {
  val view: ViewEntity<*> by viewAttr
  val editorSettings: EditorSettings by editorSettingsAttr

  companion object : EntityType<EditorLayoutEntity>(EditorLayoutEntity::class, ::EditorLayoutEntity) {
    val viewAttr = requiredRef<ViewEntity<*>>("view")
    val editorSettingsAttr = requiredTransient<EditorSettings>("editorSettings")
  }
}

data class EditorTabRelationEntity(override val eid: Int) : Entity {
  val owner: Entity by ownerEntityAttr

  companion object : EntityType<EditorTabRelationEntity>(EditorTabRelationEntity::class, ::EditorTabRelationEntity) {
    val editorLayoutAttr = requiredRef<EditorLayoutEntity>("editorLayout")
    val ownerEntityAttr = requiredRef<Entity>("ownerEntity")
  }
}

fun editorLayouts(view: ViewEntity<*>): List<EditorLayoutEntity> = entities(EditorLayoutEntity.viewAttr, view)

/** Opens an editor view of the file with its caret on the first line, its layout and its tab. */
fun ChangeScope.newEditorView(address: FileAddress): ViewEntity<EditorLocation> {
  var caret = EditorLocation(0)
  lateinit var view: ViewEntity<EditorLocation>
  view = ViewEntity(
    displayName = File(address.path).name,
    icon = "file",
    renderer = Renderer { node.children += Node("Editor", text = address.path) },
    stateGetter = { caret },
    persistentStateGetter = { caret },
    closingPolicyDescriptor = ClosingPolicyDescriptor { ViewClosingPolicy({ true }, { delete(view) }) },
    navigatorFactory = NavigatorFactory { location ->
      object : Navigation {
        override suspend fun CoroutineScope.navigate() {
          caret = location as EditorLocation
        }
      }
    },
    actionContextBuilder = { it.data["editor.file"] = address },
  )
  val layout = new(EditorLayoutEntity) {
    it[EditorLayoutEntity.viewAttr] = view
    it[EditorLayoutEntity.editorSettingsAttr] = EditorSettings()
  }
  new(EditorTabRelationEntity) {
    it[EditorTabRelationEntity.editorLayoutAttr] = layout
    it[EditorTabRelationEntity.ownerEntityAttr] = view
  }
  return view
}
