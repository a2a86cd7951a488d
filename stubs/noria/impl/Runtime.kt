// Host IDE stand-in: UI runtime (noria.impl): scopes and closure keys are not tracked.
package noria.impl

import noria.NoriaContext

object Runtime {
  fun enterScope(context: NoriaContext, id: Int) {}
  fun exitScope(context: NoriaContext) {}
  fun <F> closure(keys: Array<Any?>, function: F): F = function
}
