/*
 * Turns a split view location into a deferred navigation inside the editor view, but only for
 * locations belonging to this split view.
 */
package fleet.mercury.frontend.android

import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.ViewEntity

import kotlinx.coroutines.CoroutineScope

internal class NavigationResolver(private val splitView: VectorDrawableSplitViewEntity,
                                  private val editorView: ViewEntity<*>
) : Function1<VectorDrawableSplitViewLocation, Navigation?> {
  override fun invoke(location: VectorDrawableSplitViewLocation): Navigation? {
    // Locations with a different address belong to another split view, so there is nothing to
    // navigate to.
    if (location.address != splitView.address) return null
    val editorLocation = location.editorLocation ?: return null
    return object : Navigation {
      override suspend fun CoroutineScope.navigate() {
        // The navigator factory is only consulted when navigation runs, and a null navigator makes
        // it a no-op.
        editorView.navigatorFactory.f(editorLocation)?.run { navigate() }
      }
    }
  }
}
