/*
 * Handles taps on download notification buttons. It reads the download id extra and turns the
 * pause, resume or cancel action into the matching call on PlayerDownloadService's download
 * manager.
 */
package ru.renritec.player.offline.impls.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.renritec.player.offline.PlayerDownloadService

internal class DownloadNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts without a string id extra, including those built with a null id, do nothing.
        val downloadId = intent?.extras?.getString(DOWNLOAD_ID_KEY) ?: return
        when (intent.action) {
            ACTION_CANCEL_DOWNLOAD -> {
                PlayerDownloadService.getDownloadManager().removeDownload(downloadId)
            }
            ACTION_RESUME_DOWNLOAD -> {
                PlayerDownloadService.getDownloadManager().resumeDownload(downloadId)
            }
            ACTION_PAUSE_DOWNLOAD -> {
                PlayerDownloadService.getDownloadManager().pauseDownload(downloadId)
            }
            else -> return
        }
    }

    companion object {

        /**
         * These action strings and the id key must match what DownloadNotificationHelper puts into
         * its pending intents.
         */
        const val ACTION_PAUSE_DOWNLOAD = "ru.renritec.player.offline.PAUSE_ACTION"

        const val ACTION_RESUME_DOWNLOAD = "ru.renritec.player.offline.RESUME_ACTION"

        const val ACTION_CANCEL_DOWNLOAD = "ru.renritec.player.offline.CANCEL_ACTION"

        const val DOWNLOAD_ID_KEY = "ru.renritec.player.offline.DOWNLOAD_ID_KEY"

    }

}
