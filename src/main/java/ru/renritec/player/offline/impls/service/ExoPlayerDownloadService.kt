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
 * All five constructor values are read from PlayerDownloadService.configJvm when the service is
 * created, so that config must be set before the system starts this service.
 */
internal class ExoPlayerDownloadService : DownloadService(
    PlayerDownloadService.configJvm.notificationForegroundId,
    PlayerDownloadService.configJvm.notificationForegroundUpdateIntervalMs,
    PlayerDownloadService.configJvm.notificationChannelId,
    PlayerDownloadService.configJvm.notificationChannelNameResourceId,
    PlayerDownloadService.configJvm.notificationChannelDescriptionResourceId
) {

    private val notificationManager: DownloadNotificationManager =
        with(PlayerDownloadService) {
            DownloadNotificationManager(
                context = this@ExoPlayerDownloadService,
                downloadManager = exoDownloadManagerJvm,
                downloadNotificationHelper = DownloadNotificationHelper(this@ExoPlayerDownloadService),
                notificationFactory = null,
                bitmapPreloader = configJvm.notificationBitmapPreloader,
                updateForegroundNotificationId = configJvm.notificationForegroundId,
            )
        }

    /**
     * The job id comes from the config so it can be kept distinct from other scheduled jobs in the
     * app.
     */
    override fun getScheduler(): Scheduler =
        PlatformScheduler(this, PlayerDownloadService.configJvm.jobId)

    override fun getDownloadManager(): DownloadManager =
        PlayerDownloadService.exoDownloadManagerJvm.also { notificationManager.enableTerminalNotifications() }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int,
    ): Notification {
        return notificationManager.getForegroundNotificationForService(
            downloads,
            notMetRequirements,
        )
    }
}
