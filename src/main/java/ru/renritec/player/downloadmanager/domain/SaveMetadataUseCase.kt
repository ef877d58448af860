/*
 * Builds and saves metadata for a downloaded video for the current user and reports success or
 * failure as a Result. The invoke entry point wraps the builder, which reads the user id,
 * downloads the author avatar and preview image concurrently through SaveImageUseCase, and
 * combines PlayInfo fields with PlayOptions fallbacks.
 */
package ru.renritec.player.downloadmanager.domain

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.downloadmanager.domain.utils.getRequiredUserId
import ru.renritec.player.playinfoprovider.PlayInfo
import ru.renritec.player.playoptionsprovider.PlayOptions

internal class SaveMetadataUseCase(
    private val authorizationManager: AuthorizationManager,
    private val saveImageUseCase: SaveImageUseCase,
) : suspend (String, PlayInfo.Success, PlayOptions.Video) -> Result<Unit> {

    override suspend fun invoke(
        videoId: String,
        playInfo: PlayInfo.Success,
        playOptions: PlayOptions.Video
    ): Result<Unit> = runCatching {
        saveImagesAndCreateDownloadVideoMetaData(playInfo, playOptions, videoId)
        Unit
    }

    /**
     * Сохраняет изображения и создаёт [DownloadedVideoMetadata].
     *
     * @param playInfo информация о видеопотоке
     * @param playOptions параметры воспроизведения видео
     * @param videoId идентификатор видео
     * @return [DownloadedVideoMetadata] с метаинформацией о скачиваемом видео для текущего пользователя
     */
    private suspend fun saveImagesAndCreateDownloadVideoMetaData(
        playInfo: PlayInfo.Success,
        playOptions: PlayOptions.Video,
        videoId: String
    ) = coroutineScope {
        val userId = authorizationManager.getRequiredUserId().toString()

        val authorInfo = playInfo.authorInfo
        val authorAvatarUrl = authorInfo?.avatarUrl ?: playOptions.author.avatarUrl
        // Both image saves start here and run concurrently; getOrThrow turns a failed save into an
        // exception, so coroutineScope cancels the other save and the whole call fails.
        val authorAvatarLocalPathDeferred = async { saveImageUseCase(authorAvatarUrl).getOrThrow() }

        val previewUrl = playInfo.thumbnailUrl ?: playOptions.thumbnailUrl
        val previewLocalPathDeferred = async { saveImageUseCase(previewUrl).getOrThrow() }

        // metaId joins the two ids directly, for example video "abc" and user "42" give "abc42";
        // dateWhenAdded is whole seconds, so 1700000000123 ms becomes "1700000000".
        DownloadedVideoMetadata(
            metaId = videoId + userId,
            dateWhenAdded = TimeUnit.MILLISECONDS
                .toSeconds(System.currentTimeMillis())
                .toString(),
            videoId = videoId,
            userId = userId,
            title = playInfo.title ?: playOptions.title,
            description = when {
                // The first non-blank text wins in the order editors, full, short; if all are null
                // or blank, the description ends up empty.
                !playInfo.descriptionEditors.isNullOrBlank() -> playInfo.descriptionEditors
                !playInfo.description.isNullOrBlank() -> playInfo.description
                else -> playInfo.descriptionShort
            }.orEmpty(),
            authorId = authorInfo?.id ?: playOptions.author.id,
            authorName = authorInfo?.name ?: playOptions.author.name,
            authorAvatar = authorAvatarLocalPathDeferred.await(),
            authorSiteUrl = authorInfo?.siteUrl.orEmpty(),
            isOfficial = playInfo.isOfficial,
            previewUrl = previewLocalPathDeferred.await(),
            publicationTs = playInfo.publicationTs ?: playInfo.createdTs ?: "",
            duration = playInfo.duration ?: -1,
            pgRating = playInfo.ratingInfo?.age ?: -1,
            stats = playOptions.stats,
            statsApi = playOptions.statsApi.orEmpty(),
        )
    }
}
