/*
 * Cancels a notification under a fixed id through a manager that must be assigned before
 * hideNotification is called.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback.ui.disabled

import androidx.core.app.NotificationManagerCompat

class BackgroundPlaybackDisabledInfoNotifier {

    lateinit var notificationManager: NotificationManagerCompat

    fun hideNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {
        private const val NOTIFICATION_ID = 214376
    }
}
