/*
 * Builds the download progress notification on the channel named by PlayerDownloadService's
 * config, in one NotificationCompat builder chain. Pause and resume buttons are added only when
 * the config carries their intents, pause before resume, and cancel always comes last.
 */
package ru.renritec.player.offline.impls.notifications

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import ru.renritec.player.downloadmanager.R
import ru.renritec.player.offline.PlayerDownloadService
import ru.renritec.player.offline.core.DownloadNotificationFactory

/**
 * The download progress notification: thumbnail, progress bar and the pause or resume and cancel
 * buttons the config carries.
 */
internal object DefaultDownloadNotificationFactory : DownloadNotificationFactory {

    /**
     * The notification is ongoing only while config.content is non-null, and setOnlyAlertOnce
     * keeps repeated progress updates silent. Progress values are cut to Int, and isProgressUnset
     * makes the bar indeterminate.
     */
    override fun createProgressNotification(
        context: Context,
        config: DownloadNotificationFactory.ProgressNotificationConfig,
        bitmap: Bitmap?,
    ): Notification =
        NotificationCompat.Builder(context, PlayerDownloadService.getConfig().notificationChannelId)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(context.getString(R.string.player_download_notification_title))
            .setLargeIcon(bitmap)
            .setOngoing(config.content != null)
            .setOnlyAlertOnce(true)
            .setProgress(config.maxProgress.toInt(), config.currentProgress.toInt(), config.isProgressUnset)
            .apply {
                config.pauseIntent?.let {
                    addAction(0, context.getString(R.string.player_download_notification_pause), it)
                }
                // If the config carries both intents, both buttons appear.
                config.resumeIntent?.let {
                    addAction(0, context.getString(R.string.player_download_notification_resume), it)
                }
            }
            .addAction(0, context.getString(R.string.player_download_notification_cancel), config.cancelIntent)
            .build()
}
