// Host IDE stand-in: views and navigation (fleet.frontend.navigation): a view is built once and kept
// as what its builder was given; nothing is laid out in windows.
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.layout.ShowOpts
import fleet.kernel.DocumentEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.Serializable
import noria.NoriaContext
import kotlin.math.abs

@Serializable
data class EditorLocation(val line: Int)

private const val NEIGHBOUR_LINES = 10

fun areSamePlaces(first: EditorLocation?, second: EditorLocation?): Boolean = first == second

fun areNeighbourPlaces(first: EditorLocation?, second: EditorLocation?): Boolean =
  first != null && second != null && abs(first.line - second.line) <= NEIGHBOUR_LINES

interface Navigation {
  suspend fun CoroutineScope.navigate()
}

sealed interface RecentNavigationKey {
  data class Address(val address: FileAddress) : RecentNavigationKey
}

class RenderOptions(val isPreviewTab: Boolean)

class Renderer(val render: NoriaContext.(RenderOptions) -> Unit)

class NavigatorFactory(val f: (Any) -> Navigation?)

class ClosingPolicyDescriptor(val provider: () -> Any)

class ViewClosingPolicy(val canBeAutomaticallyClosed: () -> Boolean, val closeFn: () -> Unit)

class ViewEntity<L>(
  val displayName: String,
  val icon: String,
  val renderer: Renderer,
  val stateGetter: () -> L,
  val persistentStateGetter: () -> L?,
  val closingPolicyDescriptor: ClosingPolicyDescriptor,
  val navigatorFactory: NavigatorFactory,
  val actionContextBuilder: ((FocusDataContext) -> Unit)?,
) : Entity {
  override val eid: Int = Db.newEid().also { Db.entities[it] = this }
}

fun displayName(view: ViewEntity<*>): String = view.displayName

fun icon(view: ViewEntity<*>): String = view.icon

class NavigationSupport<L>(
  val resolve: (L) -> Navigation?,
  val matches: (L, L, Boolean) -> Boolean,
  val recentKey: (L) -> RecentNavigationKey,
)

class ViewHandle<L>

/** Opens the files that it accepts in a view that the returned block builds. */
class FileViewProvider<L>(
  val accepts: (FileAddress) -> Boolean,
  val open: (FileAddress) -> (ViewBuilder<L>, ViewHandle<L>) -> Renderer,
) {
  fun build(address: FileAddress): Pair<ViewBuilder<L>, Renderer> = ViewBuilder<L>().let { it to open(address)(it, ViewHandle()) }
}

class ClosingPolicyBuilder {
  var canClose: () -> Boolean = { true }
  var close: () -> Unit = {}
  fun canBeAutomaticallyClosed(f: () -> Boolean) { canClose = f }
  fun onClose(f: () -> Unit) { close = f }
}

class StatusBarBuilder {
  var render: NoriaContext.() -> Unit = {}
  fun renderer(f: NoriaContext.() -> Unit) { render = f }
}

class HeaderBuilder {
  var displayName = ""
  var icon = ""
  var render: NoriaContext.(state: Any?, isPreviewTab: Boolean, isActive: Boolean) -> Unit = { _, _, _ -> }
  fun renderer(f: NoriaContext.(state: Any?, isPreviewTab: Boolean, isActive: Boolean) -> Unit) { render = f }
}

/** Keeps what the view's builder block gives it. */
class ViewBuilder<L> {
  var navigation: NavigationSupport<L>? = null
  var actionContextBuilder: (FocusDataContext) -> Unit = {}
  var currentLocation: () -> L? = { null }
  var persistentLocation: () -> L? = { null }
  val closingPolicy = ClosingPolicyBuilder()
  val statusBar = StatusBarBuilder()
  val header = HeaderBuilder()
  fun navigationSupport(support: NavigationSupport<L>) { navigation = support }
  fun actionContext(builder: (FocusDataContext) -> Unit) { actionContextBuilder = builder }
  fun currentLocation(getter: () -> L) { currentLocation = getter }
  fun persistentLocation(getter: () -> L?) { persistentLocation = getter }
  fun closingPolicy(body: ClosingPolicyBuilder.() -> Unit) = closingPolicy.body()
  fun statusBar(body: StatusBarBuilder.() -> Unit) = statusBar.body()
  fun header(body: HeaderBuilder.() -> Unit) = header.body()
  fun Renderer(render: NoriaContext.(RenderOptions) -> Unit) = fleet.frontend.navigation.Renderer(render)
}

class NavigationLocation(val document: DocumentEntity)

fun navigationLocation(document: DocumentEntity) = NavigationLocation(document)

data class FileViewLocation(val location: NavigationLocation, val editorTitle: String)

const val fileViewId = "file"

/** Shows the location in a view of the given kind: here, printed as the host would show it. */
suspend fun navigate(viewId: String, location: FileViewLocation, opts: ShowOpts) {
  println("[${opts.window.title}] opened ${location.editorTitle} in a $viewId view:\n${location.location.document.text}")
}
