/*
 * Fetches a video's play info and decodes it into PlayInfo.Success, attaching the raw answer text
 * so that fields the model does not map can still be decoded later.
 */
package ru.renritec.player.playinfoprovider

import ru.renritec.player.network.FragileRenritecApi
import ru.renritec.player.network.RtDataSourceDelegate
import ru.renritec.player.network.RtDataSourceType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads a video's play info, keeping the raw answer as its additional data; any failure comes
 * back as [PlayInfo.Failed] (403 marks access denied).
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
            val answer = RtDataSourceDelegate(RtDataSourceType.PLAY_INFO).fetch(videoId)
            // The shared decoder ignores unknown keys, and a mismatched null or an unknown enum
            // value falls back to the field's default.
            PlayInfoAdditionalData.decoder.decodeFromString<PlayInfo.Success>(answer)
                .copy(additionalData = PlayInfoAdditionalData(answer))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a Failed result.
            throw e
        } catch (e: Exception) {
            // Null for any failure other than an HTTP error, such as a parse error, and then
            // isAccessDenied is false.
            val code = (e as? RtDataSourceDelegate.HttpException)?.code
            PlayInfo.Failed(
                id = videoId,
                pepper = pepper.orEmpty(),
                isAccessDenied = code == 403,
                httpErrorCode = code,
            )
        }
}
