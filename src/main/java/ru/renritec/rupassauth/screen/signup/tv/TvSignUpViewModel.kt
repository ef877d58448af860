/*
 * Handles the TV variant of sign-up by reusing the shared SignUpViewModel. It forwards every
 * constructor dependency to it and overrides only error handling. All defaults are empty or stub
 * implementations, so the class can be built without arguments. When a sign-up call fails,
 * handleError resolves one message and routes by error type: to the sign-in screen, to an
 * on-screen alert, or to a dispatched Error result plus a log entry.
 */
package ru.renritec.rupassauth.screen.signup.tv

import java.io.IOException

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
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.screen.signup.api.SignUpDestinationRouter
import ru.renritec.rupassauth.screen.signup.api.SignUpScreenLogger
import ru.renritec.rupassauth.screen.signup.core.EmptySignUpDestinationRouter
import ru.renritec.rupassauth.screen.signup.core.SignUpViewModel

/**
 * Each parameter is passed unchanged to the base class. useProfileDialogTexts defaults to true
 * here, which matches the value the Koin module supplies.
 */
class TvSignUpViewModel(
    login: String = "",
    useProfileDialogTexts: Boolean = true,
    router: SignUpDestinationRouter = EmptySignUpDestinationRouter,
    ruPassApi: RuPassApi = EmptyRuPassApi,
    screenLogger: SignUpScreenLogger? = null,
    loginHelper: LoginHelper = EmptyLoginHelper,
    resourcesProvider: ResourcesProvider = EmptyResourcesProvider,
    errorMessageResolver: ErrorMessageResolver = EmptyErrorMessageResolver,
    authScreenResultDispatcher: AuthScreenResultDispatcher = AuthScreenResultDispatcher.createInstance(),
    authNotificationManager: AuthNotificationManager = StubAuthNotificationManager(),
) : SignUpViewModel(
    login = login,
    useProfileDialogTexts = useProfileDialogTexts,
    router = router,
    ruPassApi = ruPassApi,
    screenLogger = screenLogger,
    loginHelper = loginHelper,
    resourcesProvider = resourcesProvider,
    errorMessageResolver = errorMessageResolver,
    authScreenResultDispatcher = authScreenResultDispatcher,
    authNotificationManager = authNotificationManager
) {
    override fun handleError(error: Throwable, login: Login) {
        // The message is resolved once, before the branch, so the alert and the logger receive the
        // same text. It is computed even in the account-exists branch, which does not use it.
        val alertText = errorMessageResolver.resolve(error)
        // An existing email or phone sends the user to sign-in with the login they typed. That
        // login is taken from viewState, not from the login argument.
        when (error) {
            is RuPassException.UserEmailExistException,
            is RuPassException.UserPhoneExistException -> router.toSignInScreen(viewState.loginText)

            is RuPassException.UserBlockedException -> {
                // Loading is cleared before the alert so the screen is usable again behind it.
                updateViewState(showLoading = false)
                authNotificationManager.showAlertNotification(alertText)
            }

            is IllegalStateException -> {
                // These failures end the flow with an Error result instead of an alert. The logger
                // is optional and is skipped when null.
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
                screenLogger?.onSignUpScreenLoginVerificationFailed(login, error, alertText)
            }

            is IOException,
            is RuPassException.ServerException,
            is RuPassException.InvalidCaptchaException -> {
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
                screenLogger?.onSignUpScreenLoginVerificationFailed(login, error, alertText)
            }

            else -> {
                // Any other error, including RuPassException cases not matched above, is treated
                // like a blocked user: loading stops and the message is shown.
                updateViewState(showLoading = false)
                authNotificationManager.showAlertNotification(alertText)
            }
        }
    }
}
