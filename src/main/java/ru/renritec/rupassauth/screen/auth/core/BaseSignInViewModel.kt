/*
 * Handles the login-entry step of sign-in. runSubmitButtonAction asks ruPassApi whether the login
 * already has a password and whether OTP is supported, showing a loading state while it waits. On
 * success it routes to the password screen. On failure the exception type decides the outcome:
 * sign-up, an alert, a connection notice or an error under the field. The success and failure
 * hooks are open, so subclasses can replace either outcome while keeping the request flow.
 */
package ru.renritec.rupassauth.screen.auth.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.login.RuPassLoginInputViewModel
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter
import ru.renritec.rupassauth.screen.auth.api.SignInEventLogger
import ru.renritec.rupassauth.screen.auth.api.SignInScreenLogger

/**
 * Базовый вью-модель, отвечающий за шаг ввода логина пользователя
 */
open class BaseSignInViewModel(
    protected val router: AuthDestinationRouter,
    protected val ruPassApi: RuPassApi,
    protected val loginHelper: LoginHelper,
    protected val resourcesProvider: ResourcesProvider,
    protected val errorMessageResolver: ErrorMessageResolver,
    signInScreenLogger: SignInScreenLogger? = null,
    private val authNotificationManager: AuthNotificationManager,
    signInEventLogger: SignInEventLogger? = null
) : RuPassLoginInputViewModel(
    loginHelper = loginHelper,
    resourcesProvider = resourcesProvider
), DefaultLifecycleObserver {

    override val withUserAgreement: Boolean = false

    override fun onSubmitButtonClicked() {
        super.onSubmitButtonClicked()
    }

    override fun onSubmitButtonClickedLoginIncorrectShowed(exceptionMessage: String) {
        super.onSubmitButtonClickedLoginIncorrectShowed(exceptionMessage)
    }

    /**
     * The flow is collected in viewModelScope, so an unfinished request is cancelled when the view
     * model is cleared. catch sits after onEach, so an exception thrown inside the success handler
     * is also passed to the failure handler.
     */
    override fun runSubmitButtonAction(login: Login) {
        ruPassApi
            .getPasswordExistStatus(login = login)
            .onStart { updateViewState(showLoading = true) }
            .onEach {
                // Both flags come from the same response object and are forwarded unchanged to the
                // password screen.
                onGetPasswordExistStatusSucceed(
                    login = login,
                    isPasswordExist = it.isExist(),
                    isOtpSupported = it.isOtpSupported()
                )
            }
            .catch { exception ->
                onGetPasswordExistStatusFailed(
                    login = login,
                    exception = exception
                )
            }
            .launchIn(
                scope = viewModelScope
            )
    }

    protected open fun onGetPasswordExistStatusSucceed(
        login: Login,
        isPasswordExist: Boolean,
        isOtpSupported: Boolean
    ) {
        // Loading is turned off before navigating, so the state is not left spinning if the user
        // returns to this screen.
        updateViewState(showLoading = false)
        router.toPasswordScreen(
            login = login.value,
            isPasswordExist = isPasswordExist,
            isOtpSupported = isOtpSupported
        )
    }

    protected open fun onGetPasswordExistStatusFailed(
        login: Login,
        exception: Throwable
    ) {
        // The message is resolved once and reused by the server, connection and fallback branches.
        val errorMessage: String = errorMessageResolver.resolve(exception)

        // The first matching branch wins, so the specific RuPassException cases are checked before
        // the general IOException case.
        when (exception) {
            is RuPassException.UserNotFoundException -> {
                updateViewState(showLoading = false)
                // An unknown login is treated as a new user and sent to registration with the same
                // login value.
                router.toSignUpScreen(
                    login = login.value
                )
            }

            is RuPassException.ServerException -> {
                updateViewState(showLoading = false)
                authNotificationManager.showAlertNotification(message = errorMessage)
            }

            is IOException -> {
                authNotificationManager.showInternetConnectionErrorNotification(message = errorMessage)
                updateViewState(showLoading = false)
            }

            else -> {
                // Any other throwable is shown as an error under the login field instead of as a
                // notification.
                updateViewState(
                    showLoading = false,
                    textFieldErrorMessage = errorMessage,
                )
            }
        }

        // Runs after every branch, including the one that has already navigated to sign-up.
        handleInvalidLoginError(exception)
    }

    override fun handleInvalidLoginError(error: Throwable) {
        when (error) {
            is RuPassException.InvalidPhoneException -> {
                // do nothing
            }
            is RuPassException.InvalidEmailException -> {
            }
        }
    }
}
