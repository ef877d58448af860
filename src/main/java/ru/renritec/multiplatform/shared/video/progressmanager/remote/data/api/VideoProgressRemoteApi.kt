/*
 * Ktorfit calls for one video's saved position, sent with the current time as query "t", and for
 * the user's current watch history.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.response.VideoHistoryResponse
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.response.VideoProgressResponse

interface VideoProgressRemoteApi {
    /**
     * A relative path, resolved against the base URL Ktorfit was built with.
     */
    @GET("api/video/position/{video_id}")
    suspend fun getProgress(
        @Path("video_id") videoId: String,
        @Query("t") currentTimestampInSec: String,
    ): VideoProgressResponse

    @GET("api/video/history/actual/")
    suspend fun getVideoHistory(): VideoHistoryResponse
}
