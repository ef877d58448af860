/*
 * Hands each form straight to FeedbackFormApi and returns its NetworkResponse unchanged, with no
 * mapping or error handling of its own.
 */
package ru.renritec.feedbackform.common.data

import ru.renritec.feedbackform.api.model.FeedbackRequest
import ru.renritec.feedbackform.api.model.VideoReportRequest
import ru.renritec.feedbackform.api.network.FeedbackFormApi
import ru.renritec.feedbackform.common.domain.repository.FeedbackFormRepository

internal class FeedbackFormRepositoryImpl(
    private val api: FeedbackFormApi,
) : FeedbackFormRepository {
    override suspend fun sendFeedback(request: FeedbackRequest) = api.sendFeedback(request)
    override suspend fun sendVideoReport(request: VideoReportRequest) = api.sendVideoReport(request)
}
