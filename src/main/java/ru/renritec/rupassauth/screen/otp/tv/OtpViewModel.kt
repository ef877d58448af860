/*
 * Drives the TV OTP screen, where digits are typed one at a time on an on-screen keypad. The typed
 * code lives in a local buffer, and every change is pushed to BaseOtpViewModel through
 * onCodeChanged. All constructor dependencies go straight to the base class. This class adds the
 * timer button label and the error handling: each failure is logged, then either reported to the
 * dispatcher as an auth Error result or shown in viewState. Asking for a new code runs the base
 * request first and then empties the buffer.
 */
package ru.renritec.rupassauth.screen.otp.tv

import java.io.IOException
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.screen.core.BaseOtpViewModel
import ru.renritec.rupassauth.screen.core.OtpViewState
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationRouter
import ru.renritec.rupassauth.screen.otp.api.OtpScreenLogger
import ru.renritec.rupassauth.screen.otp.core.R as CoreR
import ru.renritec.rupassauth.token.TokenRepository

internal class OtpViewModel(
    login: String?,
    availableLogins: AvailableLogins?,
    router: OtpDestinationRouter,
    otpMode: OtpDestinationMode,
    timeLeft: Int?,
    blockingMessage: String?,
    ruPassApi: RuPassApi,
    loginHelper: LoginHelper,
    screenLogger: OtpScreenLogger?,
    resourcesProvider: ResourcesProvider,
    errorMessageResolver: ErrorMessageResolver,
    tokenRepository: TokenRepository,
    authNotificationManager: AuthNotificationManager,
    authScreenResultDispatcher: AuthScreenResultDispatcher,
    isPromoAgreed: Boolean,
) : BaseOtpViewModel(
    login = login,
    availableLogins = availableLogins,
    router = router,
    otpMode = otpMode,
    timeLeft = timeLeft,
    blockingMessage = blockingMessage,
    screenLogger = screenLogger,
    ruPassApi = ruPassApi,
    loginHelper = loginHelper,
    resourcesProvider = resourcesProvider,
    errorMessageResolver = errorMessageResolver,
    tokenRepository = tokenRepository,
    authNotificationManager = authNotificationManager,
    authScreenResultDispatcher = authScreenResultDispatcher,
    isPromoAgreed = isPromoAgreed,
) {

    /**
     * This is the only copy of the typed digits in this class. Change it only together with a call
     * to onCodeChanged, as clearCurrentCode does, or the base view model will hold a stale code.
     */
    private var currentCode: String = ""

    fun onNumberClicked(num: String) {
        // With the default length of 4, clicks after "1234" are ignored, so the code never gets
        // longer than the limit one digit at a time.
        if (currentCode.length >= viewState.otpCodeLength) {
            return
        }
        // num is appended as given, then the whole buffer is passed on, not just the new digit.
        currentCode += num
        onCodeChanged(currentCode)
    }

    fun onBackspaceClicked() {
        if (currentCode.isEmpty()) {
            return
        }
        // Drops the last character, so "123" becomes "12". An empty buffer returned early above,
        // so substring never gets a negative end.
        currentCode = currentCode.substring(0, currentCode.length - 1)
        onCodeChanged(currentCode)
    }

    override fun onGetCodeButtonClicked() {
        super.onGetCodeButtonClicked()
        // Runs after the base request has started, and sends "" through onCodeChanged so the old
        // input is cleared along with the buffer.
        clearCurrentCode()
    }

    fun clearCurrentCode() {
        currentCode = ""
        onCodeChanged(currentCode)
    }

    /**
     * Works out the label for the get-code button on each timer tick and when the timer finishes.
     */
    override fun resolveTimerTickLabel(tickCount: Int, isTimerFinished: Boolean): String {
        // Once handleError turns phone sending off, the label stays empty whatever the timer
        // state.
        if (!isSupportSendingOtpToPhone) return ""

        return if (isTimerFinished) {
            resourcesProvider.getString(R.string.rupassauth_screen_otp_core_button_get_code)
        } else {
            // tickCount fills the template, so 30 remaining ticks give the template text with 30
            // in it. The finished label above comes from this module's R, not CoreR.
            resourcesProvider.getString(CoreR.string.rupassauth_screen_otp_button_timer_template, tickCount)
        }
    }

    override fun handleError(error: Throwable, isOtpConfirmation: Boolean) {

        // The message is resolved once and used both for logging and in viewState.
        val errorMessage = errorMessageResolver.resolve(error)

        // isOtpConfirmation picks which logger event fires. With a null logger nothing is logged,
        // but the error is still handled below.
        if (isOtpConfirmation) {
            screenLogger?.onOtpScreenVerificationCodeFailed(
                login = viewState.currentLogin,
                otpDestination = otpMode,
                error = error,
                errorMessage = errorMessage,
                isPasswordExist = availableLogins?.isPasswordExist(),
            )
        } else {
            screenLogger?.onOtpScreenGetCodeFailed(
                login = viewState.currentLogin,
                otpDestination = otpMode,
                error = error,
                errorMessage = errorMessage,
                isPasswordExist = availableLogins?.isPasswordExist(),
            )
        }

        // IllegalStateException, IOException and the server, user-not-found and captcha errors end
        // the flow with a Result.Error dispatch and leave viewState unchanged.
        when (error) {
            is IllegalStateException -> authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)

            is IOException,
            is RuPassException.ServerException,
            is RuPassException.UserNotFoundException,
            is RuPassException.InvalidCaptchaException,
                -> authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)

            is RuPassException.UserBlockedException -> {
                // In BIND_PHONE mode the error stays on this screen, and submit is enabled only
                // while the timer is stopped. Every other mode goes to blockedViewState.
                when (otpMode) {
                    // при BIND_PHONE показываем ошибку на экране OTP
                    OtpDestinationMode.BIND_PHONE -> viewState = viewState.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = errorMessage,
                        submitButtonEnabled = !timer.isRunning,
                        changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
                    )
                    else -> blockedViewState(errorMessage)
                }
            }

            is RuPassException.PhoneRegionNotSupportedException,
            is RuPassException.TooManyCodeRequestedException,
                -> {
                // Turning this off makes resolveTimerTickLabel return "" from now on.
                isSupportSendingOtpToPhone = false
                // Unlike the other error states, submit is forced off here whatever the timer is
                // doing.
                viewState = viewState.copy(
                    isLoading = false,
                    isError = true,
                    errorMessage = errorMessage,
                    submitButtonEnabled = false,
                    changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
                )
            }

            else -> viewState = viewState.copy(
                isLoading = false,
                isError = true,
                errorMessage = errorMessage,
                submitButtonEnabled = !timer.isRunning,
                changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
            )
        }
    }
}
