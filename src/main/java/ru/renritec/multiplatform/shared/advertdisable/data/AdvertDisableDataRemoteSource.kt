package ru.renritec.multiplatform.shared.advertdisable.data

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query
import ru.renritec.multiplatform.shared.advertdisable.data.response.AdvertDisableResponse

/**
 * The "disable ads" offer of the pangolin api, for a video of an author.
 */
public interface AdvertDisableDataRemoteSource {
    @GET("features/advert-disable")
    public suspend fun getAdvertDisable(
        @Query("video_id") videoId: String,
        @Query("author_id") authorId: String,
    ): AdvertDisableResponse
}
