/*
 * Declares the watch-later requests: a GET that takes a full page url, plus a POST and a DELETE on
 * one video path.
 */
package ru.renritec.multiplatform.shared.managers.favourites.data.source

import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Url
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection
import ru.renritec.multiplatform.shared.managers.favourites.data.model.FavouritesPageResponse

/**
 * The "watch later" playlist on the server.
 */
interface FavouritesDataSource {
    @GET
    @AwaitConnection
    suspend fun getFavouritesIdsPage(@Url pageUrl: String): FavouritesPageResponse

    /**
     * PATH_VIDEO_ID is filled from videoId. Add and remove differ only in the HTTP method, and
     * both declare a JSON content type.
     */
    @POST("api/playlist/future/video/{PATH_VIDEO_ID}/")
    @Headers("Content-Type: application/json")
    suspend fun addToFavourites(@Path("PATH_VIDEO_ID") videoId: String)

    @DELETE("api/playlist/future/video/{PATH_VIDEO_ID}/")
    @Headers("Content-Type: application/json")
    suspend fun removeFromFavourites(@Path("PATH_VIDEO_ID") videoId: String)
}
