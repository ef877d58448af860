/*
 * Stops every download whose state is queued, downloading or paused and clears that video's stored
 * metadata and images for the given user. Video ids come from the current value of the download
 * manager's content list and are handled together through forEachAsync. For each video, the
 * download is removed, then the metadata is read, deleted, and used to remove its images.
 */
package ru.renritec.player.downloadmanager.domain

import java.util.concurrent.CancellationException
import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.domain.utils.removeImages
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.utils.removeDownloadSafely

class StopAllDownloadingUseCase internal constructor(
    private val playerDownloadManager: PlayerDownloadManager,
    private val repository: VideoMetadataRepository,
    private val deleteImageUseCase: DeleteImageUseCase,
) : suspend (Long) -> Unit {

    override suspend operator fun invoke(userId: Long) {
        playerDownloadManager.downloadContentList.value
            .filter { it.state.isQueued() || it.state.isDownloading() || it.state.isPaused() }
            .map { it.id }
            .forEachAsync { videoId ->
                // A failure for one video is ignored so the remaining downloads are still stopped
                try {
                    playerDownloadManager.removeDownloadSafely(videoId)
                    // checkNotNull throws when metadata is missing or the read failed, so that
                    // video's metadata and images are left alone, although its download was
                    // already removed.
                    val metadata = checkNotNull(repository.getMetadata(videoId, userId).getOrNull())
                    // Metadata is read before it is deleted because removeImages still needs it.
                    repository.deleteMetadata(videoId, userId)
                    deleteImageUseCase.removeImages(metadata)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling the caller still stops the loop
                    // instead of being swallowed by the catch below.
                    throw e
                } catch (e: Throwable) {
                }
            }
    }
}
