/*
 * Posts and cancels download progress notifications for the download service. The first download
 * in each update feeds the service's foreground notification, and every other download gets its
 * own notification with a stable id. The companion holds the shared state: a map from download id
 * to notification id and the set of ids currently posted. getForegroundNotificationForService
 * posts the extra notifications, cancels those whose downloads are gone and returns the foreground
 * one, built from the helper's config plus a preloader bitmap.
 */
package ru.renritec.player.offline.impls.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import ru.renritec.player.offline.PlayerDownloadService
import ru.renritec.player.offline.core.DownloadNotificationFactory
import ru.renritec.player.offline.core.NotificationBitmapPreloader
import ru.renritec.player.offline.utils.id
import ru.renritec.player.offline.utils.toPlayerDownloadContent

/**
 * Class responsible for creating and updating download notifications.
 */
internal class DownloadNotificationManager(
    private val downloadService: DownloadService,
    private val exoDownloadManager: DownloadManager,
    private val notificationHelper: DownloadNotificationHelper,
    notificationFactory: DownloadNotificationFactory,
    private val notificationBitmapPreloader: NotificationBitmapPreloader,
    notificationForegroundId: Int,
) {

    private val notificationManager by lazy {
        downloadService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Id 0 equals DownloadService's value for running without a foreground notification, so it
     * switches all notification work off.
     */
    private val areNotificationsDisabled = notificationForegroundId == 0

    /**
     * Each call registers a new listener instance, so it should run once per manager.
     */
    fun enableTerminalNotifications() {
        if (!areNotificationsDisabled) {
            exoDownloadManager.addListener(DownloadTerminalStateNotifier())
        }
    }

    fun getForegroundNotificationForService(
        downloads: List<Download>,
        notMetRequirements: Int,
    ): Notification {
        // Reaching here with notifications disabled throws IllegalStateException.
        if (areNotificationsDisabled) {
            error("Foreground Notification must not be resolve. Notifications are disabled.")
        }
        val firstDownload: Download?
        if (downloads.isEmpty()) {
            cancelAllNotifications()
            firstDownload = null
        } else {
            // When every download is stopped the service leaves the foreground state, but
            // STOP_FOREGROUND_DETACH keeps its notification on screen.
            if (downloads.all { it.state == Download.STATE_STOPPED }) {
                downloadService.stopForeground(Service.STOP_FOREGROUND_DETACH)
            }
            // Example: [A, B, C] makes A the foreground notification and posts B and C; if A had
            // its own notification from an earlier update, it is cancelled because only B's and
            // C's ids are kept.
            val downloads = downloads.toMutableList()
            firstDownload = downloads.removeAt(0)
            showNotifications(downloads, notMetRequirements)
            cancelUnlinkedNotifications(downloads)
        }
        return createProgressNotification(firstDownload, notMetRequirements)
    }

    private fun showNotifications(downloads: List<Download>, notMetRequirements: Int) {
        // A download keeps the same notification id across updates through the map; entries are
        // never removed, so a download that reappears gets its old id back.
        downloads.forEach { download ->
            val notificationId =
                linkedDownloadIdToNotificationId.getOrPut(download.id) { nextUniqueNotificationId() }
            allNotificationIds.add(notificationId)
            val notification = createProgressNotification(download, notMetRequirements)
            notificationManager.notify(notificationId, notification)
        }
    }

    private fun cancelAllNotifications() {
        cancelUnlinkedNotifications(emptyList())
    }

    private fun cancelUnlinkedNotifications(downloads: List<Download>) {
        val notificationIdsToKeep = downloads.mapNotNull { download ->
            linkedDownloadIdToNotificationId[download.id]
        }
        // The foreground notification's id is never in allNotificationIds, so it is left to the
        // service.
        val unlinkedNotifications = allNotificationIds.filterNot { it in notificationIdsToKeep }
        unlinkedNotifications.forEach {
            notificationManager.cancel(it)
            allNotificationIds.remove(it)
        }
    }

    private fun createProgressNotification(
        download: Download?,
        notMetRequirements: Int,
    ): Notification {
        val notificationConfig = notificationHelper.createProgressConfig(
            content = download?.toPlayerDownloadContent(),
            notMetRequirements = notMetRequirements,
        )

        // The preloader may return a placeholder while it fetches; a later update picks up the
        // loaded image.
        val notification = DefaultDownloadNotificationFactory.createProgressNotification(
            downloadService,
            notificationConfig,
            bitmap = notificationBitmapPreloader.getBitmap(
                notificationConfig.content,
            )
        )

        return notification
    }

    private inner class DownloadTerminalStateNotifier : DownloadManager.Listener

    companion object {

        // Last assigned notification id; starts from the configured foreground notification id.
        private var uniqueNotificationId = PlayerDownloadService.getConfig().notificationForegroundId

        /**
         * Ids start one above the foreground id, so with foreground id 1 the first extra
         * notification gets 2 and never clashes with it.
         */
        private fun nextUniqueNotificationId(): Int {
            return ++uniqueNotificationId
        }

        private val allNotificationIds = mutableSetOf<Int>()

        private val linkedDownloadIdToNotificationId = mutableMapOf<String, Int>()
    }

}
