/*
 * Ktorfit declaration of the end-screen request: a GET with the video id in the path and a fixed
 * limit=0 query.
 */
package ru.renritec.multiplatform.shared.video.nextvideo.data.api

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import ru.renritec.multiplatform.shared.video.nextvideo.data.api.response.NextVideoResponse

public interface NextVideoApi {
    @GET("api/v2/video/end-screen/{video_id}/?limit=0")
    public suspend fun getNextVideo(@Path("video_id") videoId: String): NextVideoResponse
}
