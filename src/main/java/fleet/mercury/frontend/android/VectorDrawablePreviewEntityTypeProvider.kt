/*
 * Registers VectorDrawableSplitViewEntity as the only entity type this provider supplies.
 */
package fleet.mercury.frontend.android

import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.impl.EntityTypeProvider

object VectorDrawablePreviewEntityTypeProvider : EntityTypeProvider {
  override val entityTypes: List<EntityType<*>> = listOf(
    VectorDrawableSplitViewEntity
  )
}
