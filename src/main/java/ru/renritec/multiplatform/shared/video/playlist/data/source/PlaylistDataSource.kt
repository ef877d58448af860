/*
 * Declares two HTTP GET calls for playlist data: one loads a page of videos from a given address,
 * the other loads playlist info by id.
 */
package ru.renritec.multiplatform.shared.video.playlist.data.source

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Url
import ru.renritec.multiplatform.shared.video.playlist.data.model.PlaylistInfoResponse
import ru.renritec.multiplatform.shared.video.playlist.data.model.PlaylistPaginationPageResponse

/**
 * Доступ к данным плейлиста
 */
internal interface PlaylistDataSource {
    /**
     * No path is given here, so the request goes to whatever address the url argument carries.
     */
    @GET
    suspend fun getContentPage(@Url url: String): PlaylistPaginationPageResponse

    /**
     * playlistId is put into the path; the result type is nullable.
     */
    @GET("api/playlist/custom/{playlistId}/")
    suspend fun getPlaylistInfo(@Path("playlistId") playlistId: String): PlaylistInfoResponse?
}
