// Stand-in for the workspace process and the Android SDK manager that it drives: it works on a real SDK folder
// (platforms/<name> folders, licence texts in licenses/) and reads the platform that a project's build files name.
package fleet.workspace

import fleet.api.ProjectRootId
import fleet.mercury.protocol.android.AndroidSdkLicense
import fleet.mercury.protocol.android.AndroidSdkManagementApi
import java.io.File

private val compileSdk = Regex("""compileSdk(?:Version)?\s*=?\s*(\d+)""")

class AndroidSdkManager(private val sdk: File) : AndroidSdkManagementApi {
  fun installedPlatforms(): List<String> = File(sdk, "platforms").list().orEmpty().sorted()

  override suspend fun missingPlatforms(projectRootId: ProjectRootId): Set<String> =
    File(projectRootId.path).walk().filter { it.name.startsWith("build.gradle") }
      .flatMap { file -> compileSdk.findAll(file.readText()).map { "android-${it.groupValues[1]}" } }
      .filterNot { File(sdk, "platforms/$it").isDirectory }.toSortedSet()

  override suspend fun licenses(projectRootId: ProjectRootId, platforms: Set<String>): List<AndroidSdkLicense> =
    File(sdk, "licenses").listFiles().orEmpty().sorted().map { AndroidSdkLicense(it.name, it.readText().trim()) }

  override suspend fun installPlatforms(projectRootId: ProjectRootId, platforms: Set<String>) {
    // Only creates an empty platforms/<name> folder for each platform, unlike the Android SDK
    // manager, which downloads the platform package and unpacks it there.
    platforms.forEach { File(sdk, "platforms/$it").mkdirs() }
  }
}
