/*
 * Loads whole playlists by requesting PlaylistApi pages until a response reports no next page. The
 * future playlist goes through a PlaylistCachingDataSource whose fetcher runs this full load, and
 * clearCache calls its clear; custom playlists are loaded anew on each call.
 */
package ru.renritec.rutubecore.manager.playlist.api

import ru.renritec.rutubecore.manager.playlist.api.model.PlaylistInfo
import ru.renritec.rutubecore.manager.playlist.api.model.Result

class PlayerPlaylistRepository(
    private val playlistApi: PlaylistApi,
) {

    private val playlistFutureDatasource: PlaylistCachingDataSource =
        PlaylistCachingDataSource(
            fetcher = {
                loadPlaylistFully { page ->
                    playlistApi.getPlaylistFutureVideos(page)
                }
            }
        )

    suspend fun getFuturePlaylistFully() = playlistFutureDatasource.getOrLoad()

    suspend fun getCustomPlaylistFully(playlistId: String): List<Result> =
        loadPlaylistFully { page ->
            playlistApi.getPlaylistCustomVideos(playlistId, page)
        }

    fun clearCache() {
        playlistFutureDatasource.clear()
    }

    /**
     * Starts at page 1 and takes the next number from the response's page field, not a local
     * counter; null results add nothing. Example: page 1 with hasNext true, then page 2 with
     * hasNext false, gives two requests with items joined in order. A failing fetch throws, and
     * the pages gathered so far are lost.
     */
    suspend fun loadPlaylistFully(
        playlistFetcher: suspend (page: Int) -> PlaylistInfo,
    ): List<Result> {
        val allItems = mutableListOf<Result>()
        var page = 1
        do {
            val result = playlistFetcher(page)
            allItems.addAll(result.results.orEmpty())
            page = result.page + 1
        } while (result.hasNext)
        return allItems
    }
}
