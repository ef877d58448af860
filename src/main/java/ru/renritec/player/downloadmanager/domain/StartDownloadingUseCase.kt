/*
 * Starts an offline video download and turns its failures into the download manager's start
 * exceptions. Metadata is saved first. A download starts only when the player download manager has
 * none for that id, and the call then suspends until the download list shows a non-failed entry
 * for it. On cancellation, a download that never reached the list is removed, and its metadata
 * deletion is attempted. Storage shortages become LowStorageException, and anything else becomes
 * UnknownException.
 */
package ru.renritec.player.downloadmanager.domain

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.domain.model.exceptions.VideoMetadataException
import ru.renritec.player.offline.core.PlayerDownloadException
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.playinfoprovider.PlayInfo
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.playoptionsprovider.mapper.toMediaItem

internal class StartDownloadingUseCase(
    private val playerDownloadManager: PlayerDownloadManager,
    private val saveMetadataUseCase: SaveMetadataUseCase,
    private val deleteMetadataUseCase: DeleteMetadataUseCase,
) : suspend (String, PlayInfo.Success, PlayOptions.Video) -> Unit {

    /**
     * Запускает скачивание видео.
     * @param videoId идентификатор видео
     * @param playInfo информация о видео для метаданных
     * @param playOptions параметры для скачивания
     */
    override suspend operator fun invoke(
        videoId: String,
        playInfo: PlayInfo.Success,
        playOptions: PlayOptions.Video,
    ) = coroutineScope {
        try {
            // сохраняем метаданные до старта скачивания
            saveMetadataUseCase(videoId, playInfo, playOptions).getOrThrow()

            // An existing download for this id is left untouched, so a repeated call only saves
            // metadata again and returns.
            playerDownloadManager
                .takeIf { it.hasDownload(videoId).not() }
                ?.run {
                    // The item is rebuilt with an empty subtitle configuration list, so none are
                    // passed to the download.
                    val mediaItem = playOptions.toMediaItem(videoId = videoId)
                        .buildUpon()
                        .setSubtitleConfigurations(emptyList())
                        .build()
                    startDownloadVideo(videoId, mediaItem)
                    // Suspends until the list holds an entry with this id whose state is not
                    // failed; an entry that is only failed keeps it waiting.
                    downloadContentList.first { list -> list.any { it.id == videoId && !it.state.isFailed() } }
                }
            // Makes the block's result Unit rather than the nullable value of run.
            Unit
        } catch (e: CancellationException) {
            // NonCancellable lets the cleanup's suspending calls run although this coroutine is
            // already cancelled.
            withContext(NonCancellable) {
                val isAlreadyComplete = playerDownloadManager.downloadContentList.value.any { it.id == videoId }
                if (isAlreadyComplete.not()) {
                    // загрузки нет в списке, удаляем её
                    playerDownloadManager.removeDownload(videoId)
                    // и пытаемся удалить сохранённые метаданные, не ругаемся, если не получилось.
                    runCatching { deleteMetadataUseCase(videoId = videoId, forAllUsers = false) }
                }
            }
            // Rethrowing keeps cancellation propagating, and because this catch precedes the
            // Exception catch, cancellation is never wrapped as UnknownException.
            throw e
        } catch (error: PlayerDownloadException.LowStorageException) {
            throw RenritecVideoDownloadManager.StartDownloadException.LowStorageException()
        } catch (error: VideoMetadataException.OutOfMemoryException) {
            throw RenritecVideoDownloadManager.StartDownloadException.LowStorageException()
        } catch (e: Exception) {
            throw RenritecVideoDownloadManager.StartDownloadException.UnknownException(e)
        }
    }
}
