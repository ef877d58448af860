/*
 * Retrofit POST endpoints that take the form as the request body. Their relative paths resolve
 * against the client's base URL, and responses come wrapped in NetworkResponse.
 */
package ru.renritec.feedbackform.api.network

import retrofit2.http.Body
import retrofit2.http.POST
import ru.renritec.feedbackform.api.model.FeedbackRequest
import ru.renritec.feedbackform.api.model.VideoReportRequest
import ru.renritec.rutubeapi.wrapper.NetworkResponse

interface FeedbackFormApi {

    @POST("api/feedback/")
    suspend fun sendFeedback(@Body request: FeedbackRequest): NetworkResponse<Any>

    @POST("api/feedback/report/")
    suspend fun sendVideoReport(@Body request: VideoReportRequest): NetworkResponse<Any>
}
