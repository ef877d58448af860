package ru.renritec.feedbackform.common.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.core.data.CurrentUserProvider
import ru.renritec.feedbackform.api.model.FeedbackApiData
import ru.renritec.feedbackform.common.domain.usecase.ValidateEmailUseCase
import ru.renritec.feedbackform.common.domain.usecase.ValidateMessageUseCase
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

/**
 * Базовая вью модель для обработки формы обратной связи
 */
internal abstract class BaseFormViewModel(
    currentUserProvider: CurrentUserProvider,
    val validateEmailUseCase: ValidateEmailUseCase,
    private val validateMessageUseCase: ValidateMessageUseCase,
) : ViewModel() {

    /**
     * Флоу, который содержит в себе состояние поля ввода имени
     */
    val nameFieldState = MutableStateFlow(TextFieldState())

    /**
     * Флоу, который содержит в себе состояние поля ввода емейла
     */
    val emailFieldState = MutableStateFlow(TextFieldState())

    /**
     * Флоу, который содержит в себе состояние поля ввода сообщения
     */
    val messageFieldState = MutableStateFlow(TextFieldState())

    /**
     * Флоу, который возвращает доступно ли нажатие на кнопку отправки формы обратной связи
     */
    val isSubmitButtonEnabled = MutableStateFlow(false)

    /**
     * Флоу, который возвращает, подтвердил ли пользователь список требований
     */
    private val isUserAgree = MutableStateFlow(false)

    /**
     * Возвращает true, если пользователь авторизован
     */
    private val isUserAuthorized = currentUserProvider.isUserAuthorized

    /**
     * Флоу, который возвращает завершение формы обратной связи
     */
    val onFeedbackFromSent = SingleEventSender<Boolean>(viewModelScope)

    /**
     * Each edit clears that field's error flag, so an earlier validation error disappears as soon
     * as the user types. It then recomputes whether submit is enabled.
     */
    fun onNameInputChanged(newName: String) {
        nameFieldState.value = nameFieldState.value.copy(input = newName, isError = false)
        processUserInputChanged()
    }

    fun onEmailInputChanged(newEmail: String) {
        emailFieldState.value = nameFieldState.value.copy(input = newEmail, isError = false)
        processUserInputChanged()
    }

    fun onMessageInputChanged(newMessage: String) {
        messageFieldState.value = messageFieldState.value.copy(input = newMessage, isError = false)
        processUserInputChanged()
    }

    /**
     * Runs after every input change. Subclasses may override this or isSubmitButtonEnabledByInput
     * to add conditions.
     */
    open fun processUserInputChanged() {
        isSubmitButtonEnabled.value =
            isSubmitButtonEnabledByInput()
    }

    /**
     * Возвращает true, если введены данные в поле емейла и сообщения
     */
    open fun isSubmitButtonEnabledByInput(): Boolean {
        // Whitespace-only input counts as empty. For example, "  " in either field keeps the
        // button disabled. The name field never affects the result.
        return emailFieldState.value.input.isNotBlank() &&
                messageFieldState.value.input.isNotBlank()
    }

    abstract fun onSubmitButtonClicked()

    abstract fun validateAllField(): Boolean

    abstract fun getFormRequest(): FeedbackApiData

    abstract fun sendToAnalytics(isSuccess: Boolean, errorMessage: String?)

    abstract fun showErrorIfNeeded()
}
