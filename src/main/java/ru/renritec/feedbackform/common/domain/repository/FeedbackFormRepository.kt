/*
 * Domain access to the two form submissions. Each returns the server's NetworkResponse with an
 * untyped Any body.
 */
package ru.renritec.feedbackform.common.domain.repository

import ru.renritec.feedbackform.api.model.FeedbackRequest
import ru.renritec.feedbackform.api.model.VideoReportRequest
import ru.renritec.rutubeapi.wrapper.NetworkResponse

internal interface FeedbackFormRepository {
    suspend fun sendFeedback(request: FeedbackRequest): NetworkResponse<Any>
    suspend fun sendVideoReport(request: VideoReportRequest): NetworkResponse<Any>
}
