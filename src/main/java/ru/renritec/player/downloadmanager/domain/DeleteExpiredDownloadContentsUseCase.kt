/*
 * Cleans up expired offline content on the IO dispatcher. It first asks the repository to remove
 * missing metadata, then passes each list entry to forEachAsync. Video entries go to
 * removeDownloadSafely. Metadata entries are looked up by video and user id, and a found record is
 * deleted and its images removed through DeleteImageUseCase. Nothing is returned, so callers
 * cannot tell which entries were actually removed.
 */
package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.domain.model.ExpiredDownloadedContent
import ru.renritec.player.downloadmanager.domain.utils.removeImages
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.utils.removeDownloadSafely

class DeleteExpiredDownloadContentsUseCase(
    private val deleteImageUseCase: DeleteImageUseCase,
    private val playerDownloadManager: PlayerDownloadManager,
    private val repository: VideoMetadataRepository,
) : suspend (List<ExpiredDownloadedContent>) -> Unit {

    override suspend operator fun invoke(contents: List<ExpiredDownloadedContent>) {
        withContext(Dispatchers.IO) {
            // Runs once per call, before any entry is handled, and runs even when the list is
            // empty.
            repository.removeMissingMetadata()
            contents.forEachAsync { content ->
                when (content) {
                    is ExpiredDownloadedContent.Video ->
                        playerDownloadManager.removeDownloadSafely(content.videoId)

                    is ExpiredDownloadedContent.Metadata -> {
                        // Images are removed only if the metadata record could be read
                        val metadata = repository.getMetadata(content.videoId, content.userId).getOrNull()
                        // getOrNull turns a failed read into null as well, so a lookup error and a
                        // missing record both leave the record and its images untouched.
                        if (metadata != null) {
                            repository.deleteMetadata(content.videoId, content.userId)
                            deleteImageUseCase.removeImages(metadata)
                        }
                    }
                }
            }
        }
    }
}
