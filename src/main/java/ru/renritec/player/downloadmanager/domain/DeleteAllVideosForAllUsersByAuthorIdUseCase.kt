/*
 * Removes every downloaded video whose metadata carries the given author id, for all users, and
 * returns the ids it targeted. It reads the full metadata list from the repository and collects
 * the distinct matching video ids. It then removes the downloads and deletes the metadata as two
 * concurrent async jobs in one coroutine scope, and waits for both before returning.
 */
package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.utils.removeDownloadSafely

/**
 * Сценарий удаления всех видео для данного автора всех пользователей.
 */
class DeleteAllVideosForAllUsersByAuthorIdUseCase(
    private val repository: VideoMetadataRepository,
    private val deleteMetadataUseCase: DeleteMetadataUseCase,
    private val playerDownloadManager: PlayerDownloadManager,
) : suspend (Int) -> Set<String> {

    override suspend operator fun invoke(
        authorId: Int,
    ): Set<String> = coroutineScope {
        val metadata: List<DownloadedVideoMetadata> = repository.getList()

        // The set collapses duplicates, so a video listed for several users is handled once;
        // entries for "a", "a", "b" give {"a", "b"}.
        val videoIds = metadata
            .filter { it.authorId == authorId }
            .map { it.videoId }
            .toSet()

        val removeVideoJob = async {
            videoIds
                .forEachAsync { id ->
                    playerDownloadManager.removeDownloadSafely(id)
                }
        }

        val removeMetadataJob = async {
            videoIds
                .forEachAsync { id ->
                    // Ошибка удаления метаданных одного видео не прерывает удаление остальных
                    runCatching {
                        deleteMetadataUseCase.invoke(
                            videoId = id,
                            forAllUsers = true
                        )
                    }
                }
        }

        // Waiting on both jobs means the caller gets the ids only after the removals have
        // finished.
        removeVideoJob.join()
        removeMetadataJob.join()

        // The set is returned even if some metadata deletions failed, because each failure is
        // caught per id.
        return@coroutineScope videoIds
    }
}
