/*
 * Posts upload result notifications and keeps a group summary alongside them. Per-video
 * notifications take videoId.hashCode() as their id, so a later result for the same video replaces
 * the earlier one. The summary always uses the fixed id Int.MIN_VALUE. Every post goes through
 * safeNotify. Counting the notifications still showing uses the platform NotificationManager
 * instead of the compat wrapper.
 */
package ru.renritec.main.feature.videouploader.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

internal class UploadVideoNotificationManager(
    private val appContext: Context,
    private val notificationFactory: UploadVideoNotificationFactory
) {

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(appContext)

    /**
     * Lazy platform manager, read only for activeNotifications when deciding whether to drop the
     * summary.
     */
    private val notificationManagerOld: NotificationManager by lazy {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun showNotification(notificationId: Int, notification: Notification) {
        notificationManager.safeNotify(notificationId, notification)
    }

    fun showSummaryNotification() {
        // Int.MIN_VALUE is the summary's fixed id, and removeSummaryNotification cancels that same
        // id, so the two must change together.
        notificationManager.safeNotify(Int.MIN_VALUE, notificationFactory.createSummaryNotification())
    }

    fun removeSummaryNotification() {
        notificationManager.cancel(Int.MIN_VALUE)
    }

    // The summary is dropped once exactly one active notification of the upload group remains
    fun removeSummaryNotificationIfNeeded() {
        // Matches with contains rather than equality because the system-built group key embeds the
        // group id within a longer string.
        val onlyUploadingLeft = notificationManagerOld.activeNotifications.count {
            it.groupKey.contains(notificationFactory.groupId)
        } == 1

        if (onlyUploadingLeft) removeSummaryNotification()
    }

    fun showFailedNotification(videoId: String, videoName: String) {
        val notification = notificationFactory.createDeniedNotification(videoName)
        // The id comes from the video id, so a success posted later for the same video replaces
        // this failure notice instead of adding a second one.
        notificationManager.safeNotify(videoId.hashCode(), notification)
        showSummaryNotification()
    }

    fun showSuccessNotification(videoId: String, videoName: String) {
        val notification = notificationFactory.createUploadSuccessNotification(videoName)
        notificationManager.safeNotify(videoId.hashCode(), notification)
        showSummaryNotification()
    }

    // Skips posting on Android 13+ when the notification permission is not granted
    private fun NotificationManagerCompat.safeNotify(notificationId: Int, notification: Notification) {
        // API 33 made POST_NOTIFICATIONS a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // Returns silently without throwing, so callers cannot tell that nothing was shown.
            return
        }
        notify(notificationId, notification)
    }

    companion object
}
