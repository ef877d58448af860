package ru.renritec.common.favoriteplaylistmanager.domain.usecase

/**
 * Takes a playlist id and a flag for showing the removal confirmation view. It returns the outcome
 * as a Result.
 */
class RemovePlaylistFromFavoriteUseCase : suspend (String, Boolean) -> Result<Unit> {

    /**
     * Удаление плейлиста из избранного.
     *
     * @param needShowConfirmation - флаг: нужно ли показывать вью удаления плейлиста, для взаимодействия с пользователем.
     * @param playlistId - идентификатор удаляемого плейлиста
     */
    override suspend operator fun invoke(
        playlistId: String,
        needShowConfirmation: Boolean,
    ): Result<Unit> {
        TODO()
    }

    /**
     * Показывает вью удаления плейлиста из избранного.
     */
    suspend fun isDeleteConfirmed(
        playlistId: String,
    ): Boolean {
        TODO()
    }
}
