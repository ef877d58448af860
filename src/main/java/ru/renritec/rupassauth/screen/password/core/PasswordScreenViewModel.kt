/*
 * Drives a password sign-in screen: it keeps a single view state, republishes each change through
 * a read-only flow, and turns user actions into logging, routing or a login request. Typing
 * updates the password and re-evaluates the submit button, and submitting runs the login flow in
 * viewModelScope. On success the token is stored, a success result is dispatched and the router
 * finishes the screen; on failure handleError picks between an alert notification and an inline
 * error. Screen-shown logging only fires if the instance is registered as a lifecycle observer.
 */
package ru.renritec.rupassauth.screen.password.core

import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.renritec.multiplatform.core.utils.coroutines.emitInScope
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.EmptyErrorMessageResolver
import ru.renritec.rupassauth.common.EmptyLoginHelper
import ru.renritec.rupassauth.common.EmptyResourcesProvider
import ru.renritec.rupassauth.common.EmptyRuPassApi
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.notificationManager.StubAuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.common.utils.toHumanPhoneNumber
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.screen.password.api.EmptyPasswordDestinationRouter
import ru.renritec.rupassauth.screen.password.api.PasswordDestinationRouter
import ru.renritec.rupassauth.screen.password.api.PasswordScreenLogger
import ru.renritec.rupassauth.token.EmptyTokenRepository
import ru.renritec.rupassauth.token.TokenRepository

open class PasswordScreenViewModel(
    login: String = "user@mail.example",
    val isOtpSupported: Boolean = false,
    val router: PasswordDestinationRouter = EmptyPasswordDestinationRouter,
    val ruPassApi: RuPassApi = EmptyRuPassApi,
    val loginHelper: LoginHelper = EmptyLoginHelper,
    val screenLogger: PasswordScreenLogger? = null,
    val resourcesProvider: ResourcesProvider = EmptyResourcesProvider,
    val errorMessageResolver: ErrorMessageResolver = EmptyErrorMessageResolver,
    val tokenRepository: TokenRepository = EmptyTokenRepository,
    val authScreenResultDispatcher: AuthScreenResultDispatcher = AuthScreenResultDispatcher.createInstance(),
    val authNotificationManager: AuthNotificationManager = StubAuthNotificationManager(),
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Throws IllegalArgumentException during construction when the helper cannot resolve the given
     * string, so every later member may treat login as non-null; it must stay declared before
     * viewState because the initial state reads it.
     */
    val login: Login = requireNotNull(loginHelper.resolveLogin(login))

    /**
     * The initializer does not run the setter, so this first value is not emitted; it seeds
     * mutableViewStateFlow below, which would still be null if the setter ran here.
     */
    var viewState: PasswordScreenViewState = resolveInitialViewState()
        set(value) {
            field = value
            // Each assignment after construction is pushed to the flow, so UI collectors only see
            // states written through this property.
            mutableViewStateFlow.emitInScope(viewModelScope, value)
        }
    private val mutableViewStateFlow = MutableStateFlow(viewState)
    val viewStateFlow: StateFlow<PasswordScreenViewState>
        get() = mutableViewStateFlow.asStateFlow()

    fun onRestorePasswordClicked() {
        screenLogger?.onPasswordScreenRestoreClicked(login = login)
        router.toRestorePassword(login.value)
    }

    fun onOtpSignInClicked() {
        screenLogger?.onPasswordScreenOtpSignInClicked(login = login)
        router.toSignInOtpScreen(login.value)
    }

    /**
     * Any edit clears a shown error; for example "abcd" leaves submit disabled while "abcde"
     * enables it.
     */
    fun onPasswordInputChanged(newPassword: String) {
        viewState = viewState.copy(
            passwordInput = newPassword,
            isError = false,
            submitButtonEnabled = newPassword.length >= 5,
        )
    }

    /**
     * Each click starts a new collection, and the button is disabled during loading so a second
     * request is not sent while one is running.
     */
    fun onSubmitButtonClicked() {
        screenLogger?.onPasswordScreenSubmitButtonClicked(login = login)
        ruPassApi.login(
            login = login,
            password = viewState.passwordInput,
        )
            .onStart {
                // Runs before the request is collected, putting the screen into loading with
                // submit disabled.
                viewState = viewState.copy(
                    isLoading = true,
                    submitButtonEnabled = false,
                )
            }
            .onEach { tokenModel ->
                screenLogger?.onPasswordScreenVerificationSucceed(login = login)
                // The token is stored before the success result is dispatched and the screen
                // finished, so listeners of the result can already read it.
                tokenRepository.setToken(
                    token = tokenModel.token,
                    refreshToken = tokenModel.refreshToken,
                    isReadyToUse = true,
                )
                viewState = viewState.copy(
                    isLoading = false,
                    submitButtonEnabled = true,
                )
                authScreenResultDispatcher.dispatchResult(
                    AuthScreenResultDispatcher.Result.SuccessSignIn(
                        isByPhone = login.isPhoneLogin()
                    )
                )
                router.finish()
            }
            .catch { error -> handleError(error) }
            .launchIn(viewModelScope)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        screenLogger?.onPasswordScreenShowed(login = login)
    }

    /**
     * Open so subclasses can change error handling; both branches end loading and re-enable
     * submit, so the user can retry.
     */
    open fun handleError(error: Throwable) {
        val errorMessage = errorMessageResolver.resolve(error = error)
        // Server and network errors go to a notification, the rest is shown at the password input
        if (error is RuPassException.ServerException
            || error is IOException
        ) {
            authNotificationManager.showAlertNotification(
                message = errorMessage,
            )
            // isError stays unchanged here, so the password field is not marked for server or
            // network failures.
            viewState = viewState.copy(
                isLoading = false,
                submitButtonEnabled = true,
            )
        } else {
            viewState = viewState.copy(
                isLoading = false,
                isError = true,
                errorMessage = errorMessage,
                submitButtonEnabled = true,
            )
        }
        screenLogger?.onPasswordScreenVerificationFailed(
            login = login,
            exception = error,
            errorMessage = errorMessage
        )
    }

    /**
     * Called while the object is still being constructed, so it may only use constructor values
     * and login.
     */
    fun resolveInitialViewState(): PasswordScreenViewState {
        return PasswordScreenViewState(
            appTitle = resourcesProvider.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_login_title),
            screenTitle = resourcesProvider.getString(
                resolveScreenTitleRes(),
                login.value.toHumanPhoneNumber(),
            ),
            isOtpSupported = isOtpSupported,
        )
    }

    @StringRes
    fun resolveScreenTitleRes(): Int {
        // Phone logins get the phone subtitle and all others the email one; the phone-formatted
        // login is passed as its argument in both cases.
        return if (login.isPhoneLogin()) {
            R.string.rutubeauth_rupass_screen_password_profile_phone_subtitile
        } else {
            R.string.rutubeauth_rupass_screen_password_profile_email_subtitile
        }
    }

    companion object
}
