// Stand-in for the host IDE's typed map keys (fleet.util.openmap).
package fleet.util.openmap

interface Key<V : Any, Domain>
