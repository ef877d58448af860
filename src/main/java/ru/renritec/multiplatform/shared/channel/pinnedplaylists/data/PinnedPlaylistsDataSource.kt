/*
 * Declares the request for a channel's pinned playlists. The channel id fills the path, and the
 * page size, videos per playlist, page and sort order go as query parameters.
 */
package ru.renritec.multiplatform.shared.channel.pinnedplaylists.data

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse

interface PinnedPlaylistsDataSource {
    @GET("api/v1/channels/{id}/pinned_playlists")
    suspend fun getPinnedPlaylists(
        @Path("id") channelId: Int,
        @Query("limit") playlistLimit: Int,
        @Query("limit_video") limitVideo: Int,
        @Query("page") page: Int,
        @Query("order_by") orderBy: String,
    ): PinnedPlaylistsResponse
}
