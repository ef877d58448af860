/*
 * Loads the message image, builds the open intent, content notification and group summary, then
 * posts both and returns the system manager used.
 */
package ru.renritec.rutubecore.manager.push

import android.app.NotificationManager

internal suspend fun PushNotificationManager.buildAndNotify(remoteMessage: PushRemoteMessage): NotificationManager {
    val imageBitmap = getBitmapFromUrl(remoteMessage.imageUrl)

    val notifyIntent = createNotificationIntent(remoteMessage)

    val summaryNotification = createSummaryNotification()
    val groupNotification = createContentNotification(remoteMessage, notifyIntent, imageBitmap)

    // Messages with equal title and body get the same id, so a repeat replaces the shown
    // notification instead of adding another.
    val id = (remoteMessage.title + remoteMessage.body).hashCode()
    // The summary is always posted under id 0, so each call updates one shared summary.
    val manager = notificationManager

    // Notify groupNotification
    manager.notify(id, groupNotification)
    // Notify summaryNotification
    manager.notify(0, summaryNotification)

    return manager
}
