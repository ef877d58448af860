/*
 * Runs the Media3 download service for offline playback, taking every setting from
 * PlayerDownloadService's shared config and download manager. A DownloadNotificationManager built
 * from that config supplies the foreground notification and has terminal notifications switched on
 * when the service asks for its download manager. Scheduling is handed to a PlatformScheduler that
 * uses the config's job id.
 */
package ru.renritec.player.offline.impls.service

import android.app.Notification
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import ru.renritec.player.offline.PlayerDownloadService
import ru.renritec.player.offline.impls.notifications.DownloadNotificationHelper
import ru.renritec.player.offline.impls.notifications.DownloadNotificationManager

/**
 * All five constructor values are read from PlayerDownloadService.getConfig() when the service is
 * created, so that config must be set before the system starts this service.
 */
internal class ExoPlayerDownloadService : DownloadService(
    PlayerDownloadService.getConfig().notificationForegroundId,
    PlayerDownloadService.getConfig().notificationForegroundUpdateIntervalMs,
    PlayerDownloadService.getConfig().notificationChannelId,
    PlayerDownloadService.getConfig().notificationChannelNameResourceId,
    PlayerDownloadService.getConfig().notificationChannelDescriptionResourceId
) {

    /**
     * Set in the property initializer during construction, so it exists before the base service
     * calls getDownloadManager or getForegroundNotification.
     */
    private val notificationManager: DownloadNotificationManager =
        with(PlayerDownloadService) {
            DownloadNotificationManager(
                downloadService = this@ExoPlayerDownloadService,
                exoDownloadManager = getExoDownloadManager(),
                notificationHelper = DownloadNotificationHelper(this@ExoPlayerDownloadService),
                notificationFactory = getConfig().notificationFactory,
                notificationBitmapPreloader = getConfig().notificationBitmapPreloader,
                notificationForegroundId = getConfig().notificationForegroundId,
            )
        }

    override fun getScheduler(): Scheduler =
        PlatformScheduler(this, PlayerDownloadService.getConfig().jobId)

    /**
     * Returns the shared manager and turns on terminal notifications as a side effect on every
     * call.
     */
    override fun getDownloadManager(): DownloadManager =
        PlayerDownloadService.getExoDownloadManager().also { notificationManager.enableTerminalNotifications() }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int,
    ): Notification {
        // notMetRequirements is the bitmask of unmet download requirements from the base service;
        // both arguments pass through unchanged.
        return notificationManager.getForegroundNotificationForService(
            downloads,
            notMetRequirements,
        )
    }
}
