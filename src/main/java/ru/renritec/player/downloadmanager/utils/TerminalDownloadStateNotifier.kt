package ru.renritec.player.downloadmanager.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.renritec.player.downloadmanager.R
import ru.renritec.player.offline.PlayerDownloadService

/**
 * Tells the user that a download failed (one notification per video) and takes the notice back
 * once the video has downloaded.
 */
class TerminalDownloadStateNotifier(private val context: Context) {

    @SuppressLint("MissingPermission")
    fun notify(videoId: String, exception: Exception?) {
        val notification = NotificationCompat.Builder(context, PlayerDownloadService.getConfig().notificationChannelId)
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setContentTitle(context.getString(R.string.player_download_failed_title))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(videoId.hashCode(), notification)
    }

    fun dismiss(videoId: String) {
        NotificationManagerCompat.from(context).cancel(videoId.hashCode())
    }
}
