/*
 * Keeps a StateFlow snapshot of every download in media3's download index. The list is rebuilt in
 * full whenever the manager reports initialization, a change or a removal. Each command takes one
 * of two routes, chosen by inForeground: a DownloadService intent to ExoPlayerDownloadService, or
 * a direct call on the DownloadManager. The video id serves as the download id, so start, pause,
 * resume and removal all address the same index entry. Pausing and resuming a single download are
 * done by setting its stop reason.
 */
package ru.renritec.player.offline.impls.manager

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.player.offline.core.PlayerDownloadContent
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.impls.service.ExoPlayerDownloadService
import ru.renritec.player.offline.utils.prepareOrThrowPlayerDownloadException

/**
 * [PlayerDownloadManager] over media3's [DownloadManager]. A foreground request goes through
 * [ExoPlayerDownloadService] (with its notification); otherwise the manager is told directly.
 */
internal class DefaultPlayerDownloadManager(
    private val context: Context,
    private val exoDownloadManager: DownloadManager,
    private val dataSourceFactory: DataSource.Factory,
) : PlayerDownloadManager {

    /**
     * The service class used by every DownloadService.send call. The final true in those calls
     * asks for the service to be started in the foreground.
     */
    private val service = ExoPlayerDownloadService::class.java
    /**
     * Filled from the index during construction, so the flow has a value before any listener
     * callback arrives.
     */
    private val contents = MutableStateFlow(readContents())

    override val downloadContentList: StateFlow<List<PlayerDownloadContent>> = contents.asStateFlow()

    init {
        // Each callback re-reads the whole index instead of applying only the changed download, so
        // the flow always mirrors the index.
        exoDownloadManager.addListener(object : DownloadManager.Listener {
            override fun onInitialized(downloadManager: DownloadManager) = refresh()

            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?,
            ) = refresh()

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) = refresh()
        })
    }

    override suspend fun startDownloadVideo(
        videoId: String,
        mediaItem: MediaItem,
        forceLoad: Boolean,
        inForeground: Boolean,
    ) {
        // Without forceLoad, an indexed download in any state, including failed or stopped, makes
        // this call return at once. With forceLoad, the request is added again under the same id.
        if (!forceLoad && hasDownload(videoId)) return
        // The helper resolves the media item's tracks, reading through the supplied data source
        // factory.
        val helper = DownloadHelper.forMediaItem(context, mediaItem, DefaultRenderersFactory(context), dataSourceFactory)
        // release runs in finally, so the helper is freed whether preparation or request building
        // fails. The exception still reaches the caller. The request id is videoId, and no custom
        // data is attached.
        val request = try {
            helper.prepareOrThrowPlayerDownloadException()
            helper.getDownloadRequest(videoId, null)
        } finally {
            helper.release()
        }
        if (inForeground) {
            DownloadService.sendAddDownload(context, service, request, true)
        } else {
            exoDownloadManager.addDownload(request)
        }
    }

    /**
     * Removal is by the video id that the request was created with.
     */
    override fun removeDownload(videoId: String, inForeground: Boolean) =
        if (inForeground) {
            DownloadService.sendRemoveDownload(context, service, videoId, true)
        } else {
            exoDownloadManager.removeDownload(videoId)
        }

    override fun removeAllDownloads(inForeground: Boolean) =
        if (inForeground) {
            DownloadService.sendRemoveAllDownloads(context, service, true)
        } else {
            exoDownloadManager.removeAllDownloads()
        }

    override fun pauseAllDownloads(inForeground: Boolean) =
        if (inForeground) {
            DownloadService.sendPauseDownloads(context, service, true)
        } else {
            exoDownloadManager.pauseDownloads()
        }

    override fun resumeAllDownloads(inForeground: Boolean) =
        if (inForeground) {
            DownloadService.sendResumeDownloads(context, service, true)
        } else {
            exoDownloadManager.resumeDownloads()
        }

    /**
     * A nonzero stop reason keeps a media3 download stopped until the reason is set back to
     * STOP_REASON_NONE, which resumeDownload does.
     */
    override fun pauseDownload(videoId: String, inForeground: Boolean) =
        setStopReason(videoId, STOP_REASON_PAUSED, inForeground)

    override fun resumeDownload(videoId: String, inForeground: Boolean) =
        setStopReason(videoId, Download.STOP_REASON_NONE, inForeground)

    /**
     * Returns silently for an id that is not in the index. The stored request is added again under
     * the same id.
     */
    override fun resumeFailedDownload(videoId: String, inForeground: Boolean) {
        // A failed download starts again from its stored request.
        val request = exoDownloadManager.downloadIndex.getDownload(videoId)?.request ?: return
        if (inForeground) {
            DownloadService.sendAddDownload(context, service, request, true)
        } else {
            exoDownloadManager.addDownload(request)
        }
    }

    /**
     * True for every indexed download, whatever its state: queued, downloading, stopped, failed or
     * completed.
     */
    override fun hasDownload(videoId: String): Boolean =
        exoDownloadManager.downloadIndex.getDownload(videoId) != null

    private fun setStopReason(videoId: String, stopReason: Int, inForeground: Boolean) =
        if (inForeground) {
            DownloadService.sendSetStopReason(context, service, videoId, stopReason, true)
        } else {
            exoDownloadManager.setStopReason(videoId, stopReason)
        }

    /**
     * StateFlow drops the new list only when it equals the current one, and emits otherwise.
     */
    private fun refresh() {
        contents.value = readContents()
    }

    /**
     * Reads the index on the calling thread and closes the cursor through use. Each row's Download
     * is wrapped together with the manager.
     */
    private fun readContents(): List<PlayerDownloadContent> = buildList {
        exoDownloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) add(PlayerDownloadContent(cursor.download, exoDownloadManager))
        }
    }

    private companion object {
        /**
         * The nonzero stop reason this class writes for pauses; 0 is STOP_REASON_NONE.
         */
        const val STOP_REASON_PAUSED = 1
    }
}
