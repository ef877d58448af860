/*
 * Builds the upload notifications: one per upload, all sharing groupId, plus a group summary, on a
 * low-importance channel. Every notification goes through builder(), which on Android O and later
 * registers the channel first. Because of this, no separate setup call is needed before posting.
 */
package ru.renritec.main.feature.videouploader.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import ru.renritec.videouploader.core.R

/**
 * Notifications of video uploads: one per upload, grouped under a summary.
 */
internal class UploadVideoNotificationFactory(
    private val appContext: Context,
) {

    /**
     * Shared by every notification and the summary, so the system bundles them together.
     */
    val groupId: String = "ru.renritec.upload_video"

    /**
     * Ongoing and alert-once, so progress updates replace the notification without sounding again
     * and the user cannot swipe it away. The bar runs from 0 to 100.
     */
    fun createProgressNotification(videoName: String, progressPercent: Int, isIndeterminateProgress: Boolean): Notification =
        builder(videoName)
            .setContentText(appContext.getString(R.string.upload_video_notification_progress, progressPercent))
            .setProgress(100, progressPercent, isIndeterminateProgress)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()

    /**
     * Marked as the group summary; its title is the summary string rather than a video name.
     */
    fun createSummaryNotification(): Notification =
        builder(appContext.getString(R.string.upload_video_notification_summary))
            .setGroupSummary(true)
            .build()

    fun createDeniedNotification(videoName: String): Notification =
        builder(videoName)
            .setContentText(appContext.getString(R.string.upload_video_notification_failed))
            .setAutoCancel(true)
            .build()

    fun createUploadSuccessNotification(videoName: String): Notification =
        builder(videoName)
            .setContentText(appContext.getString(R.string.upload_video_notification_succeeded))
            .setAutoCancel(true)
            .build()

    private fun builder(title: String): NotificationCompat.Builder {
        // Channels exist only from API 26. Creating a channel with an id that already exists is
        // allowed, so this runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    appContext.getString(R.string.upload_video_notification_channel),
                    NotificationManager.IMPORTANCE_LOW,
                ),
            )
        }
        return NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_upload_video_notification)
            .setContentTitle(title)
            .setGroup(groupId)
    }

    private companion object {
        const val CHANNEL_ID = "upload_video"
    }
}
