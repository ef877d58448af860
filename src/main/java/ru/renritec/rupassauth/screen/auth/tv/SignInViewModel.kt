/*
 * Drives the TV sign-in screen on top of BaseSignInViewModel. The constructor seeds the login
 * field, may submit at once, and then starts logging every non-empty field error. The overridden
 * result hooks do one of three things: route to the password or sign-up screen through the router,
 * show an inline error, or report a failure through the result dispatcher. The optional screen
 * logger is called at submit, success, phone failure, error display and resume, and when it is
 * null those calls are skipped.
 */
package ru.renritec.rupassauth.screen.auth.tv

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.Job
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
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidCaptchaException
import ru.renritec.rupassauth.network.exceptions.RuPassException.InvalidPhoneException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.PhoneRegionNotSupportedException
import ru.renritec.rupassauth.network.exceptions.RuPassException.ServerException
import ru.renritec.rupassauth.network.exceptions.RuPassException.UserNotFoundException
import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter
import ru.renritec.rupassauth.screen.auth.core.BaseSignInViewModel
import ru.renritec.rupassauth.screen.auth.core.EmptyAuthDestinationRouter

/**
 * Every dependency has a default, so the class can be built with no arguments; the unnamed null
 * goes to the base class's sixth constructor parameter.
 */
class SignInViewModel(
    login: String? = null,
    shouldAutologin: Boolean = false,
    ruPassApi: RuPassApi = EmptyRuPassApi,
    loginHelper: LoginHelper = EmptyLoginHelper,
    resourcesProvider: ResourcesProvider = EmptyResourcesProvider,
    errorMessageResolver: ErrorMessageResolver = EmptyErrorMessageResolver,
    router: AuthDestinationRouter = EmptyAuthDestinationRouter,
    val authScreenResultDispatcher: AuthScreenResultDispatcher = AuthScreenResultDispatcher.createInstance(),
    val screenLogger: AuthScreenLogger? = null,
    authNotificationManager: AuthNotificationManager = StubAuthNotificationManager(),
) : BaseSignInViewModel(
    router = router,
    ruPassApi = ruPassApi,
    loginHelper = loginHelper,
    resourcesProvider = resourcesProvider,
    errorMessageResolver = errorMessageResolver,
    null,
    authNotificationManager = authNotificationManager,
) {

    init {
        // A null login is passed on as an empty string.
        if (login == null) {
            onLoginInputChanged("")
        } else {
            onLoginInputChanged(login)
        }

        // Autologin needs a non-empty login: a login of "" with shouldAutologin true submits
        // nothing.
        if (!login.isNullOrEmpty() && shouldAutologin) {
            onSubmitButtonClicked()
        }

        // Error logging is set up only after the autologin submit in this constructor.
        observeErrorMessage()
    }

    override fun onSubmitButtonClicked() {
        super.onSubmitButtonClicked()
        screenLogger?.onSignInScreenSubmitClick()
    }

    override fun onGetPasswordExistStatusSucceed(
        login: Login,
        isPasswordExist: Boolean,
        isOtpSupported: Boolean
    ) {
        // When both flags are false the screen stays put with an inline message; any other
        // combination is forwarded to the password screen with both flags.
        if (!isPasswordExist && !isOtpSupported) {
            updateViewState(
                showLoading = false,
                textFieldErrorMessage = resourcesProvider.getString(R.string.auth_screen_no_password_and_otp),
            )
        } else {
            updateViewState(
                showLoading = false,
            )
            router.toPasswordScreen(
                login = login.value,
                isPasswordExist = isPasswordExist,
                isOtpSupported = isOtpSupported,
            )
            // The second argument is false here and true on the sign-up route in the failure hook.
            screenLogger?.onSignInScreenSubmitSuccess(login, false)
        }
    }

    override fun onGetPasswordExistStatusFailed(login: Login, exception: Throwable) {
        // Resolved up front for every exception, though only the phone and fallback branches show
        // it.
        val errorMessage = errorMessageResolver.resolve(exception)
        when (exception) {
            is UserNotFoundException -> {
                updateViewState(
                    showLoading = false,
                )
                // An unknown user is sent to sign-up with the same login instead of seeing an
                // error.
                router.toSignUpScreen(login.value)
                screenLogger?.onSignInScreenSubmitSuccess(login, true)
            }

            is IllegalStateException -> {
                // These failures end the flow with an Error result and leave the view state,
                // including the loading flag, unchanged here.
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
            }

            is IOException, is ServerException, is InvalidCaptchaException -> {
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
            }

            is PhoneNotSupportedException, is PhoneRegionNotSupportedException, is InvalidPhoneException -> {
                updateViewState(
                    showLoading = false,
                    textFieldErrorMessage = errorMessage,
                )
                screenLogger?.onSignInScreenSubmitPhoneFailed()
            }

            else -> {
                updateViewState(
                    showLoading = false,
                    textFieldErrorMessage = errorMessage,
                )
            }
        }
    }

    /**
     * Collected in viewModelScope, so it stops when the view model is cleared; the returned Job
     * can cancel it earlier.
     */
    fun observeErrorMessage(): Job =
        getViewState()
            .filter { it.textFieldErrorMessage.isNotEmpty() }
            .map { it.textFieldErrorMessage }
            .onEach { screenLogger?.onSignInScreenErrorMessageShown(it) }
            .launchIn(viewModelScope)

    override fun onResume(owner: LifecycleOwner) {
        // Logs on each resume, not just the first, after the base handling.
        super.onResume(owner)
        screenLogger?.onSignInScreenShowed()
    }
}
