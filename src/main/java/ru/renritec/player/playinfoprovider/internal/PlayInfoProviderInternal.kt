/*
 * Exposes a suspend call that fetches the play info response for one video id.
 */
package ru.renritec.player.playinfoprovider.internal

internal class PlayInfoProviderInternal {
    private val dataSource: PlayInfoDataSource = _PlayInfoDataSourceImpl()

    suspend fun get(videoId: String): PlayInfoResponse {
        return dataSource.getPlayInfo(videoId)
    }
}
