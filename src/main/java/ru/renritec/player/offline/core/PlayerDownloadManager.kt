package ru.renritec.player.offline.core

import androidx.media3.common.MediaItem
import kotlin.jvm.JvmInline
import kotlinx.coroutines.flow.StateFlow

interface PlayerDownloadManager {

    /**
     * List of video content prepared to download from server,
     * or loading from server, or downloaded, or failed,
     * or removed, etc.
     */
    val downloadContentList: StateFlow<List<PlayerDownloadContent>>

    /**
     * Create new download task.
     * What content and what qualities download must be provided in the mediaItem.
     *
     * @param videoId id of video content
     * @param mediaItem player MediaItem instance with settings for target qualities
     * @param forceLoad if set to true, the file will be re-downloaded, even if it already exists
     * @param inForeground if set to true, the download will start in the foreground with a notification
     */
    @Throws(PlayerDownloadException::class)
    suspend fun startDownloadVideo(
        videoId: String,
        mediaItem: MediaItem,
        forceLoad: Boolean = false,
        inForeground: Boolean = false,
    )

    /**
     * Removes the content with the videoId from the downloadContentList.
     *
     * @param videoId The ID of the video to remove.
     * @param inForeground if set to true, the removal will run in the foreground with a notification
     */
    fun removeDownload(
        videoId: String,
        inForeground: Boolean = false,
    )

    /**
     * Emitted when loading of content is finished - successfully or not
     */
    sealed interface TerminalDownloadEvent {
        // Wraps only the video ID. It is boxed whenever it is handled as TerminalDownloadEvent.
        @JvmInline
        value class Completed(val videoId: String) : TerminalDownloadEvent

        // The exception may be null, so a failure can be reported without a known cause.
        data class Failed(
            val videoId: String,
            val exception: Exception?,
        ) : TerminalDownloadEvent
    }

    /**
     * The bulk operations take inForeground with no default, unlike the per-video ones below.
     * Callers must always choose whether a notification is shown.
     */
    fun removeAllDownloads(inForeground: Boolean)
    fun pauseAllDownloads(inForeground: Boolean)
    fun resumeAllDownloads(inForeground: Boolean)

    /**
     * Pause and resume address a single download by video ID, with the same foreground rule as
     * removeDownload.
     */
    fun pauseDownload(videoId: String, inForeground: Boolean = false)
    fun resumeDownload(videoId: String, inForeground: Boolean = false)

    /**
     * Resumes a download that has previously failed.
     */
    fun resumeFailedDownload(
        videoId: String,
        inForeground: Boolean,
    )

    /**
     * Checks if any download exists for the given video ID.
     *
     * @param videoId The ID of the video to check for downloads.
     * @return `true` if any download exists for the given video ID, false otherwise.
     */
    fun hasDownload(videoId: String): Boolean
}
