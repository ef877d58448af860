package ru.renritec.feedbackform.common.domain.usecase

import android.util.Patterns
import ru.renritec.core.utils.SuspendedUseCase
import ru.renritec.feedbackform.api.model.FeedbackApiData

/**
 * Sends a form; the result is true once the server accepted it.
 */
abstract class SendFormUseCase : SuspendedUseCase<FeedbackApiData, Boolean>()

class ValidateEmailUseCase {
    operator fun invoke(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

class ValidateMessageUseCase {
    operator fun invoke(message: String): Boolean = message.isNotBlank()
}
