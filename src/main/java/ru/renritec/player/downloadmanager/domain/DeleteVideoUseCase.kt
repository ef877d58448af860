package ru.renritec.player.downloadmanager.domain

import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.utils.removeDownloadSafely

class DeleteVideoUseCase(
    private val playerDownloadManager: PlayerDownloadManager,
    private val deleteMetadataUseCase: DeleteMetadataUseCase,
) : suspend (String, Boolean) -> Unit {

    /**
     * Удаляет оффлайн видео из кэша.
     *
     * @param videoId id видео
     * @param forAllUsers удалить ли видео для всех пользователей. Если false - удаляет только для текущего
     */
    override suspend operator fun invoke(videoId: String, forAllUsers: Boolean) {
        // The download is removed before the metadata. The Result from deleteMetadataUseCase is
        // not checked, so a metadata failure does not reach the caller.
        playerDownloadManager.removeDownloadSafely(videoId)
        deleteMetadataUseCase(videoId, forAllUsers)
    }
}
