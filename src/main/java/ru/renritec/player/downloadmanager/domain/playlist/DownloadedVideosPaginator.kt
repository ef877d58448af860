/*
 * Supplies the downloaded-videos playlist as one single page: it asks the download manager for all
 * stored videos with their metadata, keeps finished downloads and maps each to a PlaylistVideo.
 */
package ru.renritec.player.downloadmanager.domain.playlist

import kotlinx.coroutines.coroutineScope

import ru.renritec.multiplatform.core.paging.single.SinglePagePaginator
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData

class DownloadedVideosPaginator(
    private val videoDownloadManager: RenritecVideoDownloadManager,
) : SinglePagePaginator<PlaylistVideo>() {

    // Only fully downloaded videos are shown
    override suspend fun getPageContent(page: Unit): List<PlaylistVideo> {
        return coroutineScope {
            // Any video whose state is not completed is dropped, so a store with no finished
            // downloads gives an empty page.
            videoDownloadManager.getVideos()
                .filter { it.playerDownloadContent.state.isCompleted() }
                .map(DownloadContentWithMetaData::toPlaylistVideo)
        }
    }
}
