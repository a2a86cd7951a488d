/*
 * Tests the Android SDK notification flow on fresh hosts. It checks how the handler merges
 * repeated issues into one notification, how the Install button depends on the feature flag and
 * licence acceptance, and that nothing is shown when no platform is missing. Each project is a
 * temporary directory whose build.gradle states only compileSdk.
 */
package fleet.mercury.frontend.android

import com.jetbrains.rhizomedb.exists
import fleet.api.ProjectRootId
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.settings.FrontendSettings
import fleet.frontend.ui.dialog.DialogInput
import fleet.mercury.frontend.freshHost
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import kotlin.io.path.createTempDirectory

class AndroidSdkIssueTest {
  /**
   * Every call makes a new directory; compileSdk 34 means the project needs android-34.
   */
  private fun project(compileSdk: Int) =
    createTempDirectory().toFile().also { File(it, "build.gradle").writeText("android { compileSdk $compileSdk }") }.path

  @Test
  fun `the handler merges into one notification and dismisses it only when its action succeeds`() = runBlocking {
    val host = freshHost()
    val handler = AndroidSdkIssueHandler.get(host.plugin)
    val category = NotificationCategory("test")
    handler.updateExisting(category, "a", setOf("android-1"))
    // Updating before any notification exists creates nothing.
    assertNull(handler.getExisting(category))

    var handed = setOf<String>()
    var succeeds = false
    // The action records the platforms it is handed and returns succeeds, which decides whether
    // the notification is dismissed.
    handler.createNew(category, "Title", "a", setOf("android-1"), NotificationIcon.Warning, true,
                      AndroidSdkIssueHandler.Action("Go") { handed = it; succeeds })
    handler.updateExisting(category, "b", setOf("android-2"))
    // The repeated update is merged away, so the description gains b only once: a and b on two
    // lines.
    handler.updateExisting(category, "b", setOf("android-2"))
    val notification = NotificationEntity.all().single()
    assertEquals("a${System.lineSeparator()}b", notification.description)

    // The action receives the union of every platform set merged so far; returning false leaves
    // the notification in place.
    notification.primaryAction!!.onClick(notification)
    // idle lets the launched action finish before the checks.
    host.idle()
    assertEquals(setOf("android-1", "android-2"), handed)
    assertTrue(notification.exists())
    succeeds = true
    notification.primaryAction!!.onClick(notification)
    host.idle()
    assertFalse(notification.exists())
  }

  @Test
  fun `Install installs the missing platforms only when the licences are accepted`() = runBlocking {
    // The sdk directory gets a licences folder holding one licence, sdk-license, so Install has a
    // licence to ask about.
    val host = freshHost(createTempDirectory().toFile().also { File(it, "licenses").mkdir(); File(it, "licenses/sdk-license").writeText("Text") })
    FrontendSettings.set("ff.android.sdk.download.missing.target.enabled", "true")
    // Compile SDKs 34 and 35 are both missing from the empty sdk, so one notification holds two
    // lines.
    host.run("sdk ${project(34)}")
    host.run("sdk ${project(35)}")
    val notification = NotificationEntity.all().single()
    assertEquals(2, notification.description.lines().size)

    // The scripted dialog answer declines, so nothing is installed and the notification stays.
    DialogInput.nextLine = listOf("click Decline").iterator()::next
    host.run("click Install")
    assertEquals(listOf<String>(), host.sdk.installedPlatforms())
    assertTrue(notification.exists())

    // This time the licence is opened and then accepted, so both platforms are installed in order
    // and the notification is dismissed.
    DialogInput.nextLine = listOf("click sdk-license", "click Accept").iterator()::next
    host.run("click Install")
    assertEquals(listOf("android-34", "android-35"), host.sdk.installedPlatforms())
    assertFalse(notification.exists())
  }

  @Test
  fun `no button while the download flag is off, no notification when nothing is missing`() = runBlocking {
    val host = freshHost()
    host.run("sdk ${project(34)}")
    // The download flag is off on a fresh host, so the notification shows without an action.
    assertNull(NotificationEntity.all().single().primaryAction)

    // The second freshHost clears the first host's notification from the shared store.
    val complete = freshHost()
    // With android-30 already installed, a compileSdk 30 project lacks nothing, so no notification
    // appears.
    complete.sdk.installPlatforms(ProjectRootId(""), setOf("android-30"))
    complete.run("sdk ${project(30)}")
    assertEquals(listOf<NotificationEntity>(), NotificationEntity.all())
  }
}
