// Host IDE stand-in: remote APIs (fleet.rpc): the workspace's implementations, by interface.
package fleet.rpc

import kotlin.reflect.KClass

object RemoteApis {
  val implementations = HashMap<KClass<*>, Any>()
}

inline fun <reified A : Any> remoteApi(): A = RemoteApis.implementations[A::class] as A
