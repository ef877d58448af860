package ru.renritec.multiplatform.notificationsmanager

import ru.renritec.multiplatform.notificationsmanager.data.model.response.NotificationsResponse

/**
 * The user's notifications feed, as the bell screen and its cells use it.
 */
interface NotificationManager {

    /**
     * The page at [url]; null when it could not be loaded.
     */
    suspend fun getNotifications(url: String): NotificationsResponse?

    suspend fun readNotification(taskId: Int, targetId: String)

    suspend fun deleteNotification(taskId: Int, targetId: String)

    /** True when every notification was deleted. */
    suspend fun deleteAllNotifications(): Boolean

    /** True when every notification was marked read. */
    suspend fun readAllNotifications(): Boolean

    fun trackBellClick()
}
