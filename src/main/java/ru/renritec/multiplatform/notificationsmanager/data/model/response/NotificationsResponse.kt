package ru.renritec.multiplatform.notificationsmanager.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.notificationsmanager.data.model.NotificationItem

/**
 * One page of `v2/notifications/`; hasNext is var so a loader can stop paging on a kept page.
 */
@Serializable
data class NotificationsResponse(
    val results: List<NotificationItem>? = null,
    val next: String? = null,
    @SerialName("has_next") var hasNext: Boolean = false,
)
