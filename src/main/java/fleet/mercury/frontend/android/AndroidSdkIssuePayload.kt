/*
 * Holds the distinct messages and platforms gathered into one notification.
 */
package fleet.mercury.frontend.android

class AndroidSdkIssuePayload(
  val messages: Set<String>,
  val platforms: Set<String>
)
