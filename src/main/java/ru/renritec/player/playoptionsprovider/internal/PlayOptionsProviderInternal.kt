/*
 * Exposes a suspend call that fetches the raw play options response for one video id.
 */
package ru.renritec.player.playoptionsprovider.internal

internal class PlayOptionsProviderInternal {
    private val dataSource: PlayOptionsDataSource = _PlayOptionsDataSourceImpl()

    suspend fun get(videoId: String): PlayOptionsResponse {
        return dataSource.getPlayOptionsResponse(videoId)
    }
}
