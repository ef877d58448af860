/*
 * Sends a feedback form or a video report through the repository after stamping a copy with the
 * configured platform and a freshly generated captcha. It then turns the network response into
 * true or an exception.
 */
package ru.renritec.feedbackform.common.domain.usecase

import ru.renritec.feedbackform.api.model.FeedbackApiData
import ru.renritec.feedbackform.api.model.FeedbackRequest
import ru.renritec.feedbackform.api.model.VideoReportRequest
import ru.renritec.feedbackform.common.domain.exception.SendFeedbackFormException
import ru.renritec.feedbackform.common.domain.repository.FeedbackFormRepository
import ru.renritec.multiplatform.shared.authorization.captcha.CaptchaGenerator
import ru.renritec.rutubeapi.exception.UnknownErrorException
import ru.renritec.rutubeapi.wrapper.NetworkResponse

internal class SendFormUseCaseImpl(
    private val feedbackFormRepository: FeedbackFormRepository,
    private val captchaGenerator: CaptchaGenerator,
    private val platform: String
) : SendFormUseCase(){

    /**
     * Returns true only on Success and never returns false, so callers see failure only as a
     * thrown exception.
     */
    override suspend fun doWork(request: FeedbackApiData): Boolean {
        // One captcha is generated per call, before the request type is checked, so one is
        // produced even for unsupported types.
        val captcha = captchaGenerator.generate()

        // Any other FeedbackApiData subtype is not sent and becomes an UnknownError response.
        val response = when(request) {
            is FeedbackRequest ->
                feedbackFormRepository.sendFeedback(
                    request.copy(
                        platform = platform,
                        captcha = captcha
                    )
                )

            is VideoReportRequest ->
                feedbackFormRepository.sendVideoReport(
                    request.copy(
                        platform = platform,
                        captcha = captcha
                    )
                )

            else -> NetworkResponse.UnknownError(UnknownErrorException())
        }

        return when (response) {
            is NetworkResponse.Success -> {
                return true
            }

            is NetworkResponse.NetworkError -> {
                // Network errors carry their original error as message and cause. Every other
                // non-success response, including UnknownError, throws UnknownErrorException
                // without details.
                throw SendFeedbackFormException(
                    message = response.error.message,
                    cause = response.error
                )
            }

            else -> {
                throw UnknownErrorException()
            }
        }
    }
}
