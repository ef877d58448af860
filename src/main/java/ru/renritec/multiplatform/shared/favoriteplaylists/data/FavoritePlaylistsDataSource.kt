/*
 * Declares the favourite-playlist requests on one base path. With a playlist id in the path, GET
 * reads one entry, POST adds it and DELETE removes it; the bare path lists entries.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.data

import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query
import ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response.FavoritePlaylistResponse
import ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response.FavoritePlaylistsResponse

/**
 * The playlists the user saved.
 */
internal interface FavoritePlaylistsDataSource {
    @DELETE("api/metainfo/playlist/favorite/{id}")
    suspend fun deleteFavoritePlaylist(@Path("id") playlistId: String)

    @GET("api/metainfo/playlist/favorite/{id}")
    suspend fun getFavoritePlaylist(@Path("id") playlistId: String): FavoritePlaylistResponse

    /**
     * Paged by page and limit. The same path queried by author_id is
     * getFavoritePlaylistsByAuthorId, and that call sends no paging values.
     */
    @GET("api/metainfo/playlist/favorite/")
    suspend fun getFavoritePlaylists(@Query("page") page: Int, @Query("limit") limit: Int): FavoritePlaylistsResponse

    @GET("api/metainfo/playlist/favorite/")
    suspend fun getFavoritePlaylistsByAuthorId(@Query("author_id") authorId: Int): FavoritePlaylistsResponse

    /**
     * Returns nothing, so success only means no exception was thrown;
     * FavoritePlaylistsRepositoryImpl turns the outcome into a Result.
     */
    @POST("api/metainfo/playlist/favorite/{id}")
    suspend fun postFavoritePlaylist(@Path("id") playlistId: String)
}
