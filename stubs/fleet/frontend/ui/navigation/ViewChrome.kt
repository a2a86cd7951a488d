// Host IDE stand-in: view header and status bar (fleet.frontend.ui.navigation).
package fleet.frontend.ui.navigation

import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext

fun NoriaContext.viewHeaderView(view: ViewEntity<*>, state: Any?, isPreviewTab: Boolean) =
  Text(if (isPreviewTab) "${view.displayName} (preview tab)" else view.displayName)

fun NoriaContext.viewStatusBarView(view: ViewEntity<*>) = Text("${view.displayName}: ${view.stateGetter()}")
