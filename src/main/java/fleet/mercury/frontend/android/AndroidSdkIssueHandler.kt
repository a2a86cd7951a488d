/*
 * Defines how Android SDK problems are reported as notifications: look up an existing one by
 * category, extend it with more text and platforms, or create a new one with an optional action.
 */
package fleet.mercury.frontend.android

import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationIcon
import fleet.kernel.plugins.ContributionScope

interface AndroidSdkIssueHandler {

  companion object {
    /**
     * Builds a new notification-based implementation on every call; nothing is cached.
     */
    fun get(contributionScope: ContributionScope): AndroidSdkIssueHandler {
      return AndroidSdkIssueNotificationHandlerImpl(contributionScope)
    }
  }

  data class Action(
    val label: String,
    val handler: suspend (platforms: Set<String>) -> Boolean,
  )

  fun getExisting(category: NotificationCategory): AndroidSdkIssuePayload?

  suspend fun updateExisting(
    category: NotificationCategory,
    addedMessage: String,
    addedPlatforms: Set<String>,
  )

  suspend fun createNew(
    category: NotificationCategory,
    title: String,
    message: String,
    platforms: Set<String>,
    icon: NotificationIcon,
    isSticky: Boolean,
    action: Action?,
  )
}
