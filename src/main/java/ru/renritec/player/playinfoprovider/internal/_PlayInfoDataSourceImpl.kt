/*
 * Serves play info requests by passing the video id to the executeRequest method inherited from a
 * delegate set up with RtDataSourceType.PLAY_INFO, which produces the PlayInfoResponse.
 */
package ru.renritec.player.playinfoprovider.internal

import ru.renritec.player.network.FragileRenritecApi
import ru.renritec.player.network.RtDataSourceDelegate
import ru.renritec.player.network.RtDataSourceType

@OptIn(FragileRenritecApi::class)
internal class _PlayInfoDataSourceImpl :
    RtDataSourceDelegate(RtDataSourceType.PLAY_INFO), PlayInfoDataSource {
    override suspend fun getPlayInfo(videoId: String): PlayInfoResponse {
        return executeRequest(videoId)
    }
}
