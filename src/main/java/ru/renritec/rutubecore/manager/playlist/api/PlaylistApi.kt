/*
 * Ktorfit declarations of the two paged playlist endpoints, both returning a PlaylistInfo page and
 * asking for 40 items per page unless told otherwise.
 */
package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query

import ru.renritec.rutubecore.manager.playlist.api.model.PlaylistInfo

interface PlaylistApi {

    @GET("api/v2/playlist/custom/{playlistId}/videos/")
    suspend fun getPlaylistCustomVideos(
        @Path("playlistId") playlistId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 40,
    ): PlaylistInfo

    /**
     * The future playlist takes no id and uses a path without the v2 segment.
     */
    @GET("api/playlist/future/")
    suspend fun getPlaylistFutureVideos(
        @Query("page") page: Int,
        @Query("limit") limit: Int = 40,
    ): PlaylistInfo

}
