/*
 * Holds the state of a login input screen, checks the login text and the user agreement checkbox
 * on submit, and passes a resolved Login to the subclass through runSubmitButtonAction. Each UI
 * event goes through updateViewState, which builds a new immutable state from the current one.
 * That state is stored in viewState and emitted to the flow that getViewState exposes. Subclasses
 * adjust the rules and react to errors by overriding the open members and the empty hooks.
 */
package ru.renritec.rupassauth.common.login

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.multiplatform.core.utils.coroutines.emitInScope
import ru.renritec.rupassauth.common.R
import ru.renritec.rupassauth.common.legallinks.provideLegalLinks
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.common.utils.isPhoneNumberRegex
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.exceptions.RuPassException

abstract class RuPassLoginInputViewModel(
    private val loginHelper: LoginHelper,
    private val resourcesProvider: ResourcesProvider,
) : ViewModel() {

    /**
     * Subclasses can override this with false; then the checkbox check always passes and the
     * submit button ignores isUserAgree.
     */
    open val withUserAgreement = true

    // Every new state is also emitted into viewStateFlow
    var viewState: RuPassLoginInputViewState = RuPassLoginInputViewState()
        set(value) {
            field = value
            viewStateFlow.emitInScope(viewModelScope, value)
        }

    private val _legalLinks by lazy { provideLegalLinks().toMutableStateList() }

    /**
     * This starts with the initial state. The viewState initializer writes the backing field
     * without running the setter, so this flow being declared later is never used before it
     * exists.
     */
    private val viewStateFlow = MutableStateFlow(viewState)

    /**
     * Without this JVM name, the function would clash with the JVM getter generated for the
     * viewState property, which has the same name and no parameters.
     */
    @JvmName("getViewStateFlow")
    fun getViewState(): StateFlow<RuPassLoginInputViewState> = viewStateFlow.asStateFlow()

    fun onLoginInputChanged(login: String) {
        // Passing null clears both the error flag and the message, so typing removes an earlier
        // login error.
        updateViewState(
            login = login,
            textFieldErrorMessage = null
        )
    }

    open fun onUserAgreementChanged(isAgree: Boolean) {
        updateViewState(
            checkboxErrorMessage = null,
            isUserAgree = isAgree
        )
    }

    open fun onPromoAgreementChanged(isAgree: Boolean) {
        updateViewState(
            isPromoAgree = isAgree
        )
    }

    open fun onSubmitButtonClicked() {
        // Both checks run before the result is tested, so an unchecked box and a bad login can
        // show their errors together.
        val isUserAgreementChecked = getValidatedUserAgreementCheckbox()
        val login = getValidatedLogin()
        if (isUserAgreementChecked && login != null) {
            runSubmitButtonAction(login)
        } else if (login == null) {
            // Example: if the text matches the phone pattern, the subclass gets
            // InvalidPhoneException; otherwise it gets InvalidEmailException.
            val error = if (viewState.loginText.isPhoneNumberRegex()) {
                RuPassException.InvalidPhoneException()
            } else {
                RuPassException.InvalidEmailException()
            }
            handleInvalidLoginError(error)
        }
    }

    open fun onSubmitButtonClickedLoginIncorrectShowed(exceptionMessage: String) {}

    abstract fun runSubmitButtonAction(login: Login)

    // Helpers

    fun getValidatedUserAgreementCheckbox(): Boolean {
        // If the agreement is not required, this always returns true and shows no error.
        return when {
            withUserAgreement && viewState.isUserAgree -> {
                true
            }
            withUserAgreement && !viewState.isUserAgree -> {
                updateViewState(checkboxErrorMessage = resourcesProvider.getString(R.string.rupassauth_common_error_user_agreement))
                false
            }
            else -> {
                true
            }
        }
    }

    fun getValidatedLogin(): Login? {
        val loginText = viewState.loginText
        // After the text is validated, it is still resolved by getLogin, so the result can be
        // null.
        return if (loginHelper.validateLogin(loginText)) {
            getLogin()
        } else {
            val messageRes = if (loginText.isPhoneNumberRegex()) {
                R.string.rupassauth_common_error_incorrect_phone_number
            } else {
                R.string.rupassauth_common_error_incorrect_email
            }
            val message = resourcesProvider.getString(messageRes)
            updateViewState(
                textFieldErrorMessage = message
            )
            // The subclass hook gets the same localized message that the text field shows.
            onSubmitButtonClickedLoginIncorrectShowed(message)
            null
        }
    }

    /**
     * Each parameter defaults to the current state, so a caller passes only the fields it changes.
     */
    open fun updateViewState(
        login: String = viewState.loginText,
        showLoading: Boolean = viewState.isLoading,
        textFieldErrorMessage: String? = viewState.textFieldErrorMessage,
        checkboxErrorMessage: String? = viewState.checkboxErrorMessage,
        isUserAgree: Boolean = viewState.isUserAgree,
        isPromoAgree: Boolean = viewState.isPromoAgree,
        showDialog: Boolean = viewState.showDialog,
        dialogMessage: String = viewState.dialogMessage
    ) {
        // A null or empty message means no error. The button state is worked out again on every
        // update.
        viewState = viewState.copy(
            loginText = login,
            isLoading = showLoading,
            isTextFieldError = !textFieldErrorMessage.isNullOrEmpty(),
            isCheckboxError = !checkboxErrorMessage.isNullOrEmpty(),
            textFieldErrorMessage = textFieldErrorMessage ?: "",
            checkboxErrorMessage = checkboxErrorMessage ?: "",
            submitButtonEnabled = resolveActionButtonEnabling(login, showLoading, isUserAgree),
            isUserAgree = isUserAgree,
            isPromoAgree = isPromoAgree,
            showDialog = showDialog,
            dialogMessage = dialogMessage
        )
    }

    open fun resolveActionButtonEnabling(
        login: String,
        showLoading: Boolean,
        isUserAgree: Boolean
    ): Boolean =
        when {
            // Example: login "x", not loading, agreement required but unchecked gives false; with
            // the agreement not required, the same input gives true.
            login.isEmpty() || showLoading -> false
            withUserAgreement -> isUserAgree
            else -> true
        }

    open fun handleInvalidLoginError(error: Throwable) {}

    /**
     * This resolves the current text without validating it first.
     */
    fun getLogin(): Login? = loginHelper.resolveLogin(viewState.loginText)
}
