// Host IDE stand-in: notifications (fleet.frontend.notifications): notifications are entities in the store.
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

data class NotificationCategory(val id: String)

enum class NotificationIcon { Warning }

class NotificationButtonPrimary(val label: String, val onClick: (NotificationEntity) -> Unit)

data class NotificationEntity(override val eid: Int) : Entity {
  val title: String by titleAttr
  val description: String by descriptionAttr
  val icon: NotificationIcon by iconAttr
  val isSticky: Boolean by stickyAttr
  val primaryAction: NotificationButtonPrimary? by primaryActionAttr
  val payload: Any? by payloadAttr

  companion object : EntityType<NotificationEntity>(NotificationEntity::class, ::NotificationEntity) {
    val categoryAttr = requiredTransient<String>("category")
    val titleAttr = requiredTransient<String>("title")
    val descriptionAttr = requiredTransient<String>("description")
    val iconAttr = requiredTransient<NotificationIcon>("icon")
    val stickyAttr = requiredTransient<Boolean>("sticky")
    val primaryActionAttr = optionalTransient<NotificationButtonPrimary>("primaryAction")
    val payloadAttr = optionalTransient<Any>("payload")
  }
}

fun ChangeScope.showNotification(
  category: NotificationCategory,
  title: String,
  icon: NotificationIcon,
  description: String,
  isSticky: Boolean,
  primaryAction: NotificationButtonPrimary?,
  payload: Any?,
): NotificationEntity = new(NotificationEntity) {
  it[NotificationEntity.categoryAttr] = category.id
  it[NotificationEntity.titleAttr] = title
  it[NotificationEntity.iconAttr] = icon
  it[NotificationEntity.descriptionAttr] = description
  it[NotificationEntity.stickyAttr] = isSticky
  it[NotificationEntity.primaryActionAttr] = primaryAction
  it[NotificationEntity.payloadAttr] = payload
}
