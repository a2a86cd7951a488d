/*
 * Hands a focus data context to the editor view's action context builder, doing nothing when the
 * view has none.
 */
package fleet.mercury.frontend.android

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.navigation.ViewEntity

internal class ActionContextForwarder(private val editorView: ViewEntity<*>) : Function1<FocusDataContext, Unit> {
  override fun invoke(context: FocusDataContext) {
    editorView.actionContextBuilder?.invoke(context)
  }
}
