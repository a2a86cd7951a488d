// Host IDE stand-in: entity type registration (com.jetbrains.rhizomedb.impl).
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.EntityType

interface EntityTypeProvider {
  val entityTypes: List<EntityType<*>>
}
