package ru.renritec.player.playinfoprovider

import ru.renritec.player.network.FragileRenritecApi
import ru.renritec.player.network.RtDataSourceDelegate
import ru.renritec.player.playinfoprovider.internal.PlayInfoProviderInternal

/**
 * Loads a video's play info; any failure comes back as [PlayInfo.Failed] (403 marks access denied).
 */
@OptIn(FragileRenritecApi::class)
object RenritecPlayInfoProvider {

    suspend fun getPlayInfoResult(
        videoId: String,
        playlistId: String? = null,
        pepper: String? = null,
        parseMediaData: Boolean = true,
    ): PlayInfo =
        try {
            PlayInfoProviderInternal().get(videoId)
        } catch (e: Exception) {
            val code = (e as? RtDataSourceDelegate.HttpException)?.code
            PlayInfo.Failed(
                id = videoId,
                pepper = pepper.orEmpty(),
                isAccessDenied = code == 403,
                httpErrorCode = code,
            )
        }
}
