/*
 * Defines what the frontend asks of the workspace to supply missing Android platforms, plus the
 * serializable licence passed between them.
 */
package fleet.mercury.protocol.android

import fleet.api.ProjectRootId
import kotlinx.serialization.Serializable

/** The workspace's side of Android SDK management for a project root. */
interface AndroidSdkManagementApi {
  /** The platforms (such as "android-34") that the project root needs and its SDK lacks. */
  suspend fun missingPlatforms(projectRootId: ProjectRootId): Set<String>

  /**
   * Returns the licences for these platforms; AndroidSdkInstaller shows them for acceptance before
   * it calls installPlatforms.
   */
  suspend fun licenses(projectRootId: ProjectRootId, platforms: Set<String>): List<AndroidSdkLicense>

  suspend fun installPlatforms(projectRootId: ProjectRootId, platforms: Set<String>)
}

@Serializable
data class AndroidSdkLicense(val id: String, val text: String) {
  /**
   * Converting a licence to a string gives only its id, never its text.
   */
  override fun toString(): String = id
}
