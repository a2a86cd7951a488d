/*
 * Gives each test a host built over a cleared global store and cleared settings, so entities and
 * settings from earlier tests cannot leak in.
 */
package fleet.mercury.frontend

import com.jetbrains.rhizomedb.Db
import fleet.frontend.settings.FrontendSettings
import fleet.host.Host
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.io.path.createTempDirectory

/** Loads the plug-in into a host with an empty store and settings, as the IDE does at start. */
fun CoroutineScope.freshHost(sdk: File = createTempDirectory().toFile()): Host {
  Db.entities.clear()
  Db.values.clear()
  FrontendSettings.values.clear()
  // The sdk directory defaults to a new empty temporary directory, so it has no platforms or
  // licences until a test adds them.
  return Host(this, sdk)
}
