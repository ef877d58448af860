/*
 * Turns a download's current state into the progress-notification config and chooses which action
 * buttons to offer. createProgressConfig reads the optional content and works out the percentage
 * and the indeterminate flag. It builds pause, resume and cancel broadcasts through
 * createPendingIntent, each aimed at DownloadNotificationReceiver with the download id as an
 * extra, which the receiver maps back onto the download manager.
 */
package ru.renritec.player.offline.impls.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.media3.exoplayer.offline.Download
import ru.renritec.player.offline.core.DownloadNotificationFactory
import ru.renritec.player.offline.core.PlayerDownloadContent
import ru.renritec.player.offline.impls.notifications.DownloadNotificationReceiver.Companion.ACTION_CANCEL_DOWNLOAD
import ru.renritec.player.offline.impls.notifications.DownloadNotificationReceiver.Companion.ACTION_PAUSE_DOWNLOAD
import ru.renritec.player.offline.impls.notifications.DownloadNotificationReceiver.Companion.ACTION_RESUME_DOWNLOAD
import ru.renritec.player.offline.impls.notifications.DownloadNotificationReceiver.Companion.DOWNLOAD_ID_KEY

internal class DownloadNotificationHelper(private val context: Context) {

    fun createProgressConfig(
        content: PlayerDownloadContent?,
        notMetRequirements: Int,
    ): DownloadNotificationFactory.ProgressNotificationConfig {
        val id = content?.id
        val download = content?.download

        // Without a download the bar starts at 0 of 100.
        val percentage = download?.percentDownloaded ?: 0f
        // -1 means the download percentage is unknown
        val isIndeterminate = download?.percentDownloaded == -1f

        // Pause is offered for every state except stopped, including when there is no download;
        // then the id extra is null and the receiver ignores the tap. Exactly one of pause and
        // resume is non-null.
        val retryIntent = if (download?.state != Download.STATE_STOPPED) {
            createPendingIntent(
                action = ACTION_PAUSE_DOWNLOAD,
                downloadId = id
            )
        } else {
            null
        }

        val resumeIntent = if (download?.state == Download.STATE_STOPPED) {
            createPendingIntent(
                action = ACTION_RESUME_DOWNLOAD,
                downloadId = id
            )
        } else {
            null
        }

        // Cancel is offered in every state.
        val cancelIntent = createPendingIntent(
            action = ACTION_CANCEL_DOWNLOAD,
            downloadId = id,
        )

        return DownloadNotificationFactory.ProgressNotificationConfig(
            content = content,
            requirements = PlayerDownloadContent.DownloadRequirements(notMetRequirements),
            pauseIntent = retryIntent,
            resumeIntent = resumeIntent,
            cancelIntent = cancelIntent,
            maxProgress = 100f,
            currentProgress = percentage,
            isProgressUnset = isIndeterminate,
        )
    }

    private fun createPendingIntent(action: String, downloadId: String?): PendingIntent {
        val intent = Intent(context.applicationContext, DownloadNotificationReceiver::class.java).apply {
            this.action = action
            addCategory(Intent.CATEGORY_DEFAULT)
            putExtra(DOWNLOAD_ID_KEY, downloadId)
        }
        // The request code comes from the clock cut to Int. Extras are not part of PendingIntent
        // matching, so FLAG_UPDATE_CURRENT replaces the id extra of an existing match.
        // FLAG_IMMUTABLE keeps senders from altering the intent.
        return PendingIntent.getBroadcast(
            context.applicationContext,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

}
