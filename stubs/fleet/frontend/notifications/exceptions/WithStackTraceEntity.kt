// Host IDE stand-in: marker of stack trace documents (fleet.frontend.notifications.exceptions).
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.kernel.DocumentEntity

data class WithStackTraceEntity(override val eid: Int) : Entity {
  val document: DocumentEntity by documentAttr

  companion object : EntityType<WithStackTraceEntity>(WithStackTraceEntity::class, ::WithStackTraceEntity) {
    val documentAttr = requiredRef<DocumentEntity>("document")
  }
}
