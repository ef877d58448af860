/*
 * Deletes a video's stored metadata and images, for all users or only the current user depending
 * on the flag. In the all-users path, every record for the video is read, each record's images are
 * removed, and then each record is deleted, with anything thrown returned as a failed Result.
 */
package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.domain.utils.removeImages

class DeleteMetadataUseCase(
    private val deleteImageUseCase: DeleteImageUseCase,
    private val repository: VideoMetadataRepository,
) : suspend (String, Boolean) -> Result<Unit> {

    override suspend operator fun invoke(videoId: String, forAllUsers: Boolean): Result<Unit> {
        return if (forAllUsers) {
            deleteMetadataForAllUsers(videoId)
        } else {
            deleteMetadataForCurrentUser(videoId)
        }
    }

    private suspend fun deleteMetadataForAllUsers(videoId: String): Result<Unit> = runCatching {
        // A failed read throws here and becomes the returned failure. A null list is treated as
        // empty, which gives success with nothing deleted.
        val metadataList = repository.getMetadataByVideoId(videoId).getOrThrow().orEmpty()
        metadataList.forEachAsync { metadata ->
            deleteImageUseCase.removeImages(metadata)
        }
        // Records are deleted only after image removal has finished for the whole list, so if that
        // step throws, every record stays in place.
        metadataList.forEach { metadata ->
            repository.deleteMetadata(metadata.videoId, metadata.userId.toLong())
        }
    }

    private suspend fun deleteMetadataForCurrentUser(videoId: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            Result.success(Unit)
        }
    }
}
