package ru.renritec.player.playinfoprovider.internal

@OptIn(FragileRenritecApi::class)
internal class _PlayInfoDataSourceImpl :
    RtDataSourceDelegate(RtDataSourceType.PLAY_INFO), PlayInfoDataSource {
    /**
     * The request kind comes from PLAY_INFO; videoId is the only argument.
     */
    override suspend fun getPlayInfo(videoId: String): PlayInfoResponse {
        return executeRequest(videoId)
    }
}
