/*
 * Turns a list of downloads into the state shown by the downloaded-videos option: nothing
 * downloaded, downloads in progress, or finished downloads with their total size.
 */
package ru.renritec.rutubecore.ui.fragment.own.usecase

import ru.renritec.core.utils.convertDownloadedBytesToHumanStr
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData
import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption

private suspend fun downloadedVideosOptionState(
    downloads: List<DownloadContentWithMetaData>
): DownloadedVideosOption.State {
    // Displayed counts leave out failed downloads, but the checks below still look at every entry.
    val downloadsWithoutFailedState = downloads.filter { !it.playerDownloadContent.state.isFailed() }

    if (downloads.isEmpty()) {
        return DownloadedVideosOption.State.ContentNotExist
    }

    // In-progress entries win over completed ones: one completed and one paused download gives
    // Downloading.
    if (downloads.any { it.playerDownloadContent.state.isQueued() || it.playerDownloadContent.state.isDownloading() || it.playerDownloadContent.state.isPaused() }) {
        return DownloadedVideosOption.State.Downloading(downloadsWithoutFailedState.size)
    }

    if (downloads.any { it.playerDownloadContent.state.isCompleted() }) {
        // Failed downloads are included in the summed bytes.
        val size = downloads.sumOf { it.playerDownloadContent.bytesDownloaded }.convertDownloadedBytesToHumanStr()
        return DownloadedVideosOption.State.ContentExist(downloadsWithoutFailedState.size, size)
    }

    return DownloadedVideosOption.State.ContentNotExist
}
