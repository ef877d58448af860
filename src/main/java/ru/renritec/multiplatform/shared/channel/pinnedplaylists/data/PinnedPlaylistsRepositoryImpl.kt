/*
 * Fetches one page of a channel's pinned playlists through PinnedPlaylistsDataSource with fixed
 * paging and order. It returns the page as a Result, so callers get failures as values.
 */
package ru.renritec.multiplatform.shared.channel.pinnedplaylists.data

import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.domain.PinnedPlaylistsRepository

/**
 * Pages of five playlists, newest first, without their videos.
 */
internal class PinnedPlaylistsRepositoryImpl(
    private val dataSource: PinnedPlaylistsDataSource,
) : PinnedPlaylistsRepository {
    /**
     * The page is passed on unchanged, and any exception thrown by the request ends up in
     * Result.failure instead of reaching the caller.
     */
    override suspend fun getPinnedPlaylists(channelId: Int, page: Int): Result<PinnedPlaylistsResponse> =
        runCatching {
            dataSource.getPinnedPlaylists(
                channelId = channelId,
                playlistLimit = 5,
                limitVideo = 0,
                page = page,
                orderBy = "created_ts_desc",
            )
        }
}
