/*
 * Adapts the password view model for TV. Every dependency has a default, so it can be built with
 * no arguments. At construction it starts watching the view-state flow in viewModelScope, so each
 * newly shown error message reaches the logger. handleError resolves a message first, then either
 * dispatches Result.Error or writes the message into the view state, and in both cases reports the
 * failure to the optional logger.
 */
package ru.renritec.rupassauth.screen.password

import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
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
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.screen.password.api.EmptyPasswordDestinationRouter
import ru.renritec.rupassauth.screen.password.api.PasswordDestinationRouter
import ru.renritec.rupassauth.screen.password.api.PasswordScreenLogger
import ru.renritec.rupassauth.screen.password.core.PasswordScreenViewModel
import ru.renritec.rupassauth.token.EmptyTokenRepository
import ru.renritec.rupassauth.token.TokenRepository

/**
 * Defaults are an example login, OTP off, empty or stub collaborators and a dispatcher from
 * createInstance.
 */
public class PasswordScreenViewModelTv(
    login: String = "user@login.example",
    isOtpSupported: Boolean = false,
    router: PasswordDestinationRouter = EmptyPasswordDestinationRouter,
    ruPassApi: RuPassApi = EmptyRuPassApi,
    loginHelper: LoginHelper = EmptyLoginHelper,
    screenLogger: PasswordScreenLogger? = null,
    resourcesProvider: ResourcesProvider = EmptyResourcesProvider,
    errorMessageResolver: ErrorMessageResolver = EmptyErrorMessageResolver,
    tokenRepository: TokenRepository = EmptyTokenRepository,
    authScreenResultDispatcher: AuthScreenResultDispatcher = AuthScreenResultDispatcher.createInstance(),
    authNotificationManager: AuthNotificationManager = StubAuthNotificationManager(),
) : PasswordScreenViewModel(
    login = login,
    isOtpSupported = isOtpSupported,
    router = router,
    ruPassApi = ruPassApi,
    loginHelper = loginHelper,
    screenLogger = screenLogger,
    resourcesProvider = resourcesProvider,
    errorMessageResolver = errorMessageResolver,
    tokenRepository = tokenRepository,
    authScreenResultDispatcher = authScreenResultDispatcher,
    authNotificationManager = authNotificationManager,
) {

    init {
        // The superclass constructor runs before this block, so the base class has already built
        // the flow and scope this call uses.
        observeErrorMessage()
    }

    override fun handleError(error: Throwable) {
        // The message is resolved before the branch so the logger receives it even when the screen
        // does not display it.
        val message = errorMessageResolver.resolve(error)
        when {
            // Both dispatch branches send Result.Error to the dispatcher and leave viewState
            // unchanged.
            error is IllegalStateException -> {
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
            }

            // I/O failures, server errors and invalid-captcha errors are handled like the branch
            // above.
            error is IOException ||
                    error is RuPassException.ServerException ||
                    error is RuPassException.InvalidCaptchaException -> {
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
            }

            else -> {
                // Other errors stop loading, re-enable submit and show the message, and isError
                // true lets observeErrorMessage log it.
                viewState = viewState.copy(
                    isLoading = false,
                    submitButtonEnabled = true,
                    errorMessage = message,
                    isError = true,
                )
            }
        }
        // Runs after every branch, and the null-safe call skips it when there is no logger.
        screenLogger?.onPasswordScreenVerificationFailed(login, error, message)
    }

    // Reports every error message shown on the screen to the logger.
    private fun observeErrorMessage() = viewStateFlow
        .map { state -> state.errorMessage.takeIf { state.isError } }
        .distinctUntilChanged()
        .filter { it != null }
        .map { it.orEmpty() }
        .onEach { error ->
            screenLogger?.onPasswordScreenErrorMessageShown(error)
        }
        .launchIn(viewModelScope)
}
