/*
 * Builds the view for a vector drawable split view, mostly by forwarding to the wrapped editor
 * view. Navigation support, action context, locations, closing policy, status bar and header are
 * all registered on the builder before the renderer is returned. Locations pair the split view's
 * address with the editor's location state. The renderer draws the split view from the editor
 * layout attached to splitView.editorView, together with the two split mode state entities.
 */
package fleet.mercury.frontend.android

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.editorLayouts
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.navigation.displayName
import fleet.frontend.navigation.icon
import fleet.frontend.ui.components.PreviewSplitModeStateEntity
import fleet.frontend.ui.navigation.viewHeaderView
import fleet.frontend.ui.navigation.viewStatusBarView

class VectorDrawableSplitViewBuilderBlock(
  private val editorView: ViewEntity<*>,
  private val splitView: VectorDrawableSplitViewEntity,
  private val splitModeState: PreviewSplitModeStateEntity,
  private val splitModePreviewState: PreviewSplitModeStateEntity,
) : (ViewBuilder<VectorDrawableSplitViewLocation>, ViewHandle<VectorDrawableSplitViewLocation>) -> Renderer {

  override fun invoke(view: ViewBuilder<VectorDrawableSplitViewLocation>, handle: ViewHandle<VectorDrawableSplitViewLocation>): Renderer {
    view.navigationSupport(navigationSupportHandler(splitView, editorView))

    view.actionContext(actionContextHandler(editorView))

    // The cast fails at runtime if the editor view's current state is not an EditorLocation.
    view.currentLocation {
      VectorDrawableSplitViewLocation(
        address = splitView.address,
        editor = editorView.stateGetter() as EditorLocation,
      )
    }

    view.persistentLocation {
      // With no persisted editor state the split view has no persistent location either.
      val editorPersistentState = editorView.persistentStateGetter() as EditorLocation?
      if (editorPersistentState != null) {
        VectorDrawableSplitViewLocation(
          address = splitView.address,
          editor = editorPersistentState,
        )
      }
      else {
        null
      }
    }

    view.closingPolicy {
      // The editor's policy is looked up once per closingPolicy block, and both callbacks forward
      // to it.
      val closingPolicy = editorView.closingPolicyDescriptor.provider() as ViewClosingPolicy
      canBeAutomaticallyClosed { closingPolicy.canBeAutomaticallyClosed() }
      onClose { closingPolicy.closeFn() }
    }

    view.statusBar {
      renderer {
        viewStatusBarView(editorView)
      }
    }

    view.header {
      displayName = displayName(editorView)
      icon = icon(editorView)
      renderer { state, isPreviewTab, _ ->
        viewHeaderView(editorView, state, isPreviewTab)
      }
    }

    return view.Renderer { options ->
      // at most one editor layout is expected; more than one is an error
      var single: EditorLayoutEntity? = null
      var found = false
      // A second layout makes require throw IllegalArgumentException before it is assigned.
      for (element in editorLayouts(splitView.editorView)) {
        require(!found) { "Collection contains more than one matching element: $single, $element" }
        single = element
        found = true
      }
      // With no layout, let yields null and nothing is drawn.
      single?.let {
        vectorDrawableSplitView(splitView, options, it, splitModeState, splitModePreviewState)
      }
    }
  }
}
