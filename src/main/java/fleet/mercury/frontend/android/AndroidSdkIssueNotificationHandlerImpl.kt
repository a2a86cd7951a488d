/*
 * Finds the issue notification by its category and keeps its text and payload in step. getExisting
 * and updateExisting read the first notification with that category. updateExisting merges a new
 * message and platforms into the payload and rewrites the description from the merged messages.
 * createNew shows a notification carrying the payload and, when an action is given, a primary
 * button that runs the action off the UI in the contributor scope.
 */
package fleet.mercury.frontend.android

import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.exists

import fleet.api.Os
import fleet.api.getLineSeparator
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope

import kotlinx.coroutines.launch

class AndroidSdkIssueNotificationHandlerImpl(
  internal val contributionScope: ContributionScope
) : AndroidSdkIssueHandler {

  /**
   * Returns null when no notification has this category or when its payload is some other type.
   */
  override fun getExisting(category: NotificationCategory): AndroidSdkIssuePayload? {
    return entities(NotificationEntity.categoryAttr, category.id).firstOrNull()
      ?.payload as? AndroidSdkIssuePayload
  }

  override suspend fun updateExisting(category: NotificationCategory, addedMessage: String, addedPlatforms: Set<String>) {
    val existingEntity = entities(NotificationEntity.categoryAttr, category.id).firstOrNull()
    val existingPayload = existingEntity?.payload as? AndroidSdkIssuePayload
    // When no matching notification exists, the call does nothing, so callers check getExisting
    // first and use createNew otherwise.
    if (existingEntity != null && existingPayload != null) {
      // Messages and platforms are sets, so a repeated message adds no line: messages {"a"} plus
      // "a" stays {"a"}.
      val newMessages = existingPayload.messages + addedMessage
      val newPlatforms = existingPayload.platforms + addedPlatforms
      // Description and payload are written in one change so the shown lines always match the
      // stored messages.
      change {
        set(existingEntity, NotificationEntity.descriptionAttr, newMessages.joinToString(getLineSeparator(Os.local())))
        set(existingEntity, NotificationEntity.payloadAttr, AndroidSdkIssuePayload(newMessages, newPlatforms))
      }
    }
  }

  override suspend fun createNew(
    category: NotificationCategory,
    title: String,
    message: String,
    platforms: Set<String>,
    icon: NotificationIcon,
    isSticky: Boolean,
    action: AndroidSdkIssueHandler.Action?,
  ) {
    change {
      val payload = AndroidSdkIssuePayload(setOf(message), platforms)
      val primaryAction = action?.let { a ->
        NotificationButtonPrimary(a.label) { notification ->
          contributionScope.contributorScope.launch {
            // The payload is read again on click, so platforms merged in by updateExisting after
            // creation are passed to the action.
            val existingPayload = entities(NotificationEntity.categoryAttr, category.id).firstOrNull()?.payload as? AndroidSdkIssuePayload
            // If the payload is gone, the action gets an empty set.
            val result = a.handler(existingPayload?.platforms ?: setOf())
            // Dismiss the notification once the action reports success.
            if (result) {
              fleet.kernel.change {
                // The notification may already have been closed while the action ran, so it is
                // deleted only if it still exists.
                if (notification.exists()) delete(notification)
              }
            }
          }
        }
      }
      showNotification(category = category, title = title, icon = icon, description = message, isSticky = isSticky, primaryAction = primaryAction, payload = payload)
    }
  }
}
