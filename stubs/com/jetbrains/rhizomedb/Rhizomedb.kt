// Host IDE stand-in: entity store (com.jetbrains.rhizomedb): one global in-memory map, single-threaded.
@file:Suppress("UNCHECKED_CAST")

package com.jetbrains.rhizomedb

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

interface Entity {
  val eid: Int
}

enum class RefFlags { CASCADE_DELETE, CASCADE_DELETE_BY }

object Db {
  private var lastEid = 0
  val entities = LinkedHashMap<Int, Entity>()
  val values = HashMap<Pair<Int, Attributes<*>.Attribute<*>>, Any?>()

  fun newEid(): Int = ++lastEid
}

abstract class Attributes<E : Entity> {
  abstract inner class Attribute<T>(val name: String)

  inner class Required<T>(name: String) : Attribute<T>(name) {
    operator fun getValue(entity: E, property: KProperty<*>): T = Db.values[entity.eid to this] as T
  }

  inner class Optional<T>(name: String) : Attribute<T>(name) {
    operator fun getValue(entity: E, property: KProperty<*>): T? = Db.values[entity.eid to this] as T?
    operator fun setValue(entity: E, property: KProperty<*>, value: T?) {
      Db.values[entity.eid to this] = value
    }
  }

  /**
   * The flags are ignored here, so delete never removes referencing entities in this stub, unlike
   * rhizomedb, where deleting the target of a CASCADE_DELETE reference also deletes the entity
   * holding it.
   */
  fun <T> requiredRef(name: String, vararg flags: RefFlags) = Required<T>(name)
  fun <T> requiredValue(name: String, serializer: KSerializer<T>) = Required<T>(name)
  fun <T> optionalValue(name: String, serializer: KSerializer<T>) = Optional<T>(name)
  fun <T> requiredTransient(name: String) = Required<T>(name)
  fun <T> optionalTransient(name: String) = Optional<T>(name)
}

abstract class EntityType<E : Entity>(private val entityClass: KClass<E>, val factory: (Int) -> E) : Attributes<E>() {
  fun all(): List<E> = Db.entities.values.filter(entityClass::isInstance) as List<E>
  fun singleOrNull(): E? = all().singleOrNull()
}

class EntityBuilder<E : Entity>(val eid: Int) {
  operator fun set(attribute: Attributes<E>.Attribute<*>, value: Any?) {
    Db.values[eid to attribute] = value
  }
}

class ChangeScope {
  fun <E : Entity> new(type: EntityType<E>, build: (EntityBuilder<E>) -> Unit): E {
    val entity = type.factory(Db.newEid())
    Db.entities[entity.eid] = entity
    build(EntityBuilder(entity.eid))
    return entity
  }

  fun <E : Entity> new_(type: EntityType<E>, build: (EntityBuilder<E>) -> Unit): E = new(type, build)

  fun <E : Entity, T> set(entity: E, attribute: Attributes<E>.Attribute<T>, value: T) {
    Db.values[entity.eid to attribute] = value
  }

  fun <E : Entity, T> upsert(type: EntityType<E>, attribute: Attributes<E>.Required<T>, value: T, build: (EntityBuilder<E>) -> Unit): E {
    val entity = entities(attribute, value).firstOrNull() ?: new(type) { it[attribute] = value }
    build(EntityBuilder(entity.eid))
    return entity
  }

  fun delete(entity: Entity) {
    Db.entities.remove(entity.eid)
    Db.values.keys.removeIf { it.first == entity.eid }
  }
}

fun <E : Entity, T> entities(attribute: Attributes<E>.Attribute<T>, value: T): List<E> =
  Db.entities.values.filter { (it.eid to attribute) in Db.values && Db.values[it.eid to attribute] == value } as List<E>

fun Entity.exists(): Boolean = eid in Db.entities
