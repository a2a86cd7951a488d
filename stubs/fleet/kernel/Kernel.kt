// Host IDE stand-in: kernel (fleet.kernel): changes go straight to the in-memory entity store.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.builtins.serializer

fun <T> change(body: ChangeScope.() -> T): T = ChangeScope().body()

/**
 * Both entities arguments are ignored in this stub, so the body is never cancelled when one of
 * them is deleted, unlike the kernel's version, which ties the body to their existence.
 */
suspend fun <T> withEntities(vararg entities: Entity, body: suspend CoroutineScope.() -> T): T = coroutineScope(body)

suspend fun <T> tryWithEntities(vararg entities: Entity, body: suspend CoroutineScope.() -> T): T? =
  if (entities.all { it.exists() }) coroutineScope(body) else null

data class DocumentEntity(override val eid: Int) : Entity {
  val text: String by TextAttr

  companion object : EntityType<DocumentEntity>(DocumentEntity::class, ::DocumentEntity) {
    val TextAttr = requiredValue("text", String.serializer())
  }
}

class SharedChangeScope(private val change: ChangeScope) {
  fun newDocument(text: String): DocumentEntity = change.new(DocumentEntity) { it[DocumentEntity.TextAttr] = text }
}

fun <T> ChangeScope.shared(body: SharedChangeScope.() -> T): T = SharedChangeScope(this).body()
