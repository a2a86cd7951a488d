// Host IDE stand-in: typed map keys (fleet.util.openmap).
package fleet.util.openmap

interface Key<V : Any, Domain>
