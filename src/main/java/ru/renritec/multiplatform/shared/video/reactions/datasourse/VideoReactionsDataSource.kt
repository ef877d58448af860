/*
 * Ktorfit calls for the reactions: the user's reaction is posted as a JSON body to "/reactions"
 * with the PangolinSource mark, while the reaction count and the user's own reaction are read by
 * video id from two other paths.
 */
package ru.renritec.multiplatform.shared.video.reactions.datasourse

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations.PangolinSource
import ru.renritec.multiplatform.shared.video.reactions.datasourse.response.GetReactionsCountResponse
import ru.renritec.multiplatform.shared.video.reactions.datasourse.response.GetUserReactionResponse

interface VideoReactionsDataSource {
    @PangolinSource
    @Headers("Content-Type:application/json")
    @POST("/reactions")
    suspend fun setUserReaction(@Body requestBody: SetUserReactionRequestBody)

    /**
     * The count comes from a numerator path, apart from the reaction paths.
     */
    @GET("api/numerator/video/{videoId}/vote")
    suspend fun getReactionsCount(@Path("videoId") videoId: String): GetReactionsCountResponse

    @GET("api/v2/reactions/videos/{videoId}")
    suspend fun getUserReaction(@Path("videoId") videoId: String): GetUserReactionResponse
}
