/*
 * Drives the sign-up screen. It keeps the typed login through the base input view model, sends a
 * registration request on submit, and sends the result to one of four places: the OTP screen, a
 * sign-in dialog, a notification or an inline field error. User actions and lifecycle resumes are
 * reported to the optional screen logger around calls to the base class. Every collaborator has a
 * default, so the class can be built with no arguments.
 */
package ru.renritec.rupassauth.screen.signup.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.EmptyErrorMessageResolver
import ru.renritec.rupassauth.common.EmptyLoginHelper
import ru.renritec.rupassauth.common.EmptyResourcesProvider
import ru.renritec.rupassauth.common.EmptyRuPassApi
import ru.renritec.rupassauth.common.R
import ru.renritec.rupassauth.common.legallinks.encode
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.login.RuPassLoginInputViewModel
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.notificationManager.StubAuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.common.utils.toHumanPhoneNumber
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.network.otp.OtpPhoneSendMethod
import ru.renritec.rupassauth.screen.signup.api.SignUpDestinationRouter
import ru.renritec.rupassauth.screen.signup.api.SignUpScreenLogger

open class SignUpViewModel(
    login: String = "",
    val useProfileDialogTexts: Boolean = true,
    val router: SignUpDestinationRouter = EmptySignUpDestinationRouter,
    val ruPassApi: RuPassApi = EmptyRuPassApi,
    val screenLogger: SignUpScreenLogger? = null,
    val loginHelper: LoginHelper = EmptyLoginHelper,
    val resourcesProvider: ResourcesProvider = EmptyResourcesProvider,
    val errorMessageResolver: ErrorMessageResolver = EmptyErrorMessageResolver,
    val authScreenResultDispatcher: AuthScreenResultDispatcher = AuthScreenResultDispatcher.createInstance(),
    val authNotificationManager: AuthNotificationManager = StubAuthNotificationManager(),
) : RuPassLoginInputViewModel(
    loginHelper,
    resourcesProvider
), DefaultLifecycleObserver {

    /**
     * Seeds the base class's input state with the starting login, so the view state shows a
     * prefilled value before any typing; the default login is an empty string.
     */
    init {
        onLoginInputChanged(login)
    }

    /**
     * Fires on every resume, not only the first show, and only after this object has been added to
     * a lifecycle as an observer.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        screenLogger?.onSignUpScreenShowed(login = getLogin())
    }

    /**
     * Logs the click with the current promo flag before the base class handles the submit, so the
     * click is recorded whatever the base class decides next.
     */
    override fun onSubmitButtonClicked() {
        screenLogger?.onSignUpScreenSubmitButtonClicked(
            login = getLogin(),
            isPromoAgree = viewState.isPromoAgree
        )
        super.onSubmitButtonClicked()
    }

    /**
     * Lets the base class react first, then logs the failure with no throwable and the base
     * message as its text.
     */
    override fun onSubmitButtonClickedLoginIncorrectShowed(exceptionMessage: String) {
        super.onSubmitButtonClickedLoginIncorrectShowed(exceptionMessage)
        screenLogger?.onSignUpScreenLoginVerificationFailed(
            getLogin(),
            null,
            exceptionMessage
        )
    }

    /**
     * The single user-agreement flag feeds both consent fields. SMS is chosen as the OTP method
     * only for phone logins and is left null for email.
     */
    override fun runSubmitButtonAction(login: Login) {
        ruPassApi.register(
            login = login,
            agreePersonalData = viewState.isUserAgree,
            agreeUserAgreement = viewState.isUserAgree,
            otpMethodType = OtpPhoneSendMethod.SMS.takeIf { login is Login.Phone }
        )
            .onStart {
                // Runs before the request starts, showing the spinner and clearing any earlier
                // field error.
                updateViewState(showLoading = true, textFieldErrorMessage = null)
            }
            .onEach {
                // Runs for each emitted response. Because onEach sits upstream of catch, an
                // exception thrown here, including one from the router, also reaches handleError.
                // The flow runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                updateViewState(showLoading = false)
                screenLogger?.onSignUpScreenLoginVerificationSucceed(login = login)
                // Falls back to the period when the server gives no remaining time; for example,
                // timeLeft null and period 60 passes 60.
                router.toSignUpOtpScreen(
                    login = login.value,
                    timeLeft = it.timeLeft ?: it.period,
                    isPromoAgreed = viewState.isPromoAgree,
                )
            }
            .catch { throwable ->
                handleError(throwable, login)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Open for subclasses. Each failure kind maps to one UI reaction, every branch turns the
     * spinner off, and every branch logs a verification failure with the throwable.
     */
    open fun handleError(error: Throwable, login: Login) {
        val errorMsg = errorMessageResolver.resolve(error)
        when (error) {
            is RuPassException.UserPhoneExistException, is RuPassException.UserEmailExistException -> {
                // An already registered phone or email opens a dialog instead of showing a field
                // error, and the failure is logged with an empty message.
                screenLogger?.onUserExistOnRegistrationShowDialog()
                updateViewState(
                    showLoading = false,
                    showDialog = true,
                    dialogMessage = configureDialogMessage(login),
                )
                screenLogger?.onSignUpScreenLoginVerificationFailed(
                    login,
                    error,
                    "",
                )
                screenLogger?.onSignUpScreenSignInDialogShowed(login = login)
            }

            is RuPassException.UserBlockedException -> {
                updateViewState(showLoading = false)
                // A blocked user still moves to the OTP screen, carrying the exception message; no
                // remaining time or promo flag is passed.
                router.toSignUpOtpScreen(
                    login = login.value,
                    blockingMessage = error.message
                )
                screenLogger?.onSignUpScreenLoginVerificationFailed(
                    login,
                    error,
                    error.message ?: ""
                )
            }

            is RuPassException.ServerException -> {
                // Server failures show an alert notification and leave the text field untouched.
                authNotificationManager.showAlertNotification(message = errorMsg)
                updateViewState(showLoading = false)
                screenLogger?.onSignUpScreenLoginVerificationFailed(
                    login,
                    error,
                    errorMsg
                )
            }

            is IOException -> {
                // I/O failures use the connection-error notification instead.
                authNotificationManager.showInternetConnectionErrorNotification(message = errorMsg)
                updateViewState(showLoading = false)
                screenLogger?.onSignUpScreenLoginVerificationFailed(
                    login,
                    error,
                    errorMsg
                )
            }

            else -> {
                // Any other error appears under the input field with the resolved message.
                updateViewState(textFieldErrorMessage = errorMsg, showLoading = false)
                screenLogger?.onSignUpScreenLoginVerificationFailed(
                    login,
                    error,
                    errorMsg
                )
            }
        }
    }

    open fun onLinkClicked(link: String, linkTitle: String) {
        screenLogger?.onSignUpScreenLegalLinkClicked(link, linkTitle)
        // The logger receives the raw link, while the router receives the encoded one.
        router.toLink(link.encode(), linkTitle)
    }

    override fun onUserAgreementChanged(isAgree: Boolean) {
        screenLogger?.onSignUpScreenUserAgreementCheckboxClicked(isAgree = isAgree)
        super.onUserAgreementChanged(isAgree)
    }

    override fun onPromoAgreementChanged(isAgree: Boolean) {
        screenLogger?.onPromoAgreementStatusChanged(isAgree = isAgree)
        super.onPromoAgreementChanged(isAgree)
    }

    /**
     * Picks one of four string templates from two flags and fills it with the login passed through
     * toHumanPhoneNumber. For example, useProfileDialogTexts false with a phone login reaches the
     * else branch and uses the account phone template.
     */
    fun configureDialogMessage(login: Login): String {
        val isPhoneLogin = login.isPhoneLogin()
        val templateId = when {
            useProfileDialogTexts && isPhoneLogin ->
                R.string.rupassauth_common_dialog_auth_user_phone_number_exist_description

            useProfileDialogTexts && !isPhoneLogin ->
                R.string.rupassauth_common_dialog_auth_user_email_exist_description

            useProfileDialogTexts.not() && !isPhoneLogin ->
                R.string.rupassauth_common_dialog_auth_user_email_exist_description_acc

            else ->
                R.string.rupassauth_common_dialog_auth_user_phone_number_exist_description_acc
        }

        return resourcesProvider.getString(templateId, login.value.toHumanPhoneNumber())
    }
}
