/*
 * Serves play options requests by passing the video id to the executeRequest method inherited from
 * a delegate set up with RtDataSourceType.PLAY_OPTIONS, which produces the PlayOptionsResponse.
 */
package ru.renritec.player.playoptionsprovider.internal

import ru.renritec.player.network.FragileRenritecApi
import ru.renritec.player.network.RtDataSourceDelegate
import ru.renritec.player.network.RtDataSourceType

@OptIn(FragileRenritecApi::class)
internal class _PlayOptionsDataSourceImpl :
    RtDataSourceDelegate(RtDataSourceType.PLAY_OPTIONS), PlayOptionsDataSource {
    override suspend fun getPlayOptionsResponse(videoId: String): PlayOptionsResponse {
        return executeRequest(videoId)
    }
}
