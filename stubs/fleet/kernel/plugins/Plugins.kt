// Host IDE stand-in: plug-in loading (fleet.kernel.plugins): what a plug-in contributes is kept in lists.
package fleet.kernel.plugins

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.impl.EntityTypeProvider
import fleet.api.ProjectRootId
import fleet.frontend.navigation.FileViewProvider
import noria.NoriaContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class PluginScope(override val coroutineContext: CoroutineContext) : CoroutineScope

interface Plugin {
  fun ContributionScope.load()
}

class ContributionScope(val contributorScope: PluginScope) {
  val entityTypeProviders = mutableListOf<EntityTypeProvider>()
  val projectRootHandlers = mutableListOf<suspend (ProjectRootId) -> Unit>()
  val fileViews = LinkedHashMap<String, FileViewProvider<*>>()
  val composeViews = LinkedHashMap<String, @Composable NoriaContext.() -> Unit>()

  fun entityTypes(provider: EntityTypeProvider) {
    entityTypeProviders += provider
  }

  fun onProjectRootOpened(handler: suspend (ProjectRootId) -> Unit) {
    projectRootHandlers += handler
  }
}
