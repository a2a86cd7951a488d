// Host IDE stand-in: shared initial values (fleet.frontend.ui.db): a map by typed key.
@file:Suppress("UNCHECKED_CAST")

package fleet.frontend.ui.db

import fleet.util.openmap.Key

object SharedInitialValuesDomain {
  private val values = HashMap<Key<*, SharedInitialValuesDomain>, Any>()

  operator fun <V : Any> get(key: Key<V, SharedInitialValuesDomain>): V? = values[key] as V?
}
