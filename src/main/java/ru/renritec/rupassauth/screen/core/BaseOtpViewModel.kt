/*
 * Runs a one-time-code screen: it requests a code through RuPassApi for the chosen destination
 * mode, counts down until a new code may be requested, and verifies the typed code once it reaches
 * full length. All screen state sits in one MutableStateFlow that is replaced with copies, and the
 * countdown's ticks feed back into the button label and enabled flags. Request and verification
 * failures both go through handleError, which subclasses may override along with the tick label
 * and the alert hook. A successful verification stores tokens and then routes onward or dispatches
 * a result, depending on the mode.
 */
package ru.renritec.rupassauth.screen.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.common.utils.toHumanPhoneNumber
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.api.TokenModel
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.network.otp.OtpInfo
import ru.renritec.rupassauth.network.otp.OtpPhoneSendMethod
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationRouter
import ru.renritec.rupassauth.screen.otp.api.OtpScreenLogger
import ru.renritec.rupassauth.screen.otp.core.R
import ru.renritec.rupassauth.token.TokenRepository

abstract class BaseOtpViewModel(
    private val login: String?,
    val availableLogins: AvailableLogins?,
    val router: OtpDestinationRouter,
    val otpMode: OtpDestinationMode,
    private val timeLeft: Int?,
    private val blockingMessage: String?,
    val screenLogger: OtpScreenLogger?,
    val ruPassApi: RuPassApi,
    private val loginHelper: LoginHelper,
    val resourcesProvider: ResourcesProvider,
    val errorMessageResolver: ErrorMessageResolver,
    val tokenRepository: TokenRepository,
    val authScreenResultDispatcher: AuthScreenResultDispatcher,
    private val authNotificationManager: AuthNotificationManager,
    val isPromoAgreed: Boolean,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Bound to viewModelScope and forwards every tick to onTimerTicked, where a tick of 0 means
     * the countdown has finished; it is declared before viewStateFlow because building the initial
     * state reads timer.isRunning.
     */
    val timer = CountdownCoroutineTimer(viewModelScope) { tick: Int ->
        onTimerTicked(tick)
    }

    /**
     * Cleared by the blocked state and by region or rate-limit errors, and never set back; while
     * false, submit stays disabled for phone logins and switching away from an email login is
     * disabled.
     */
    var isSupportSendingOtpToPhone = true

    /**
     * Property initializers and init run in declaration order, so this initial state is built
     * after timer and the flag above exist, and calls the abstract resolveTimerTickLabel before
     * any subclass property initializer has run.
     */
    private val viewStateFlow: MutableStateFlow<OtpViewState> = MutableStateFlow(resolveInitialState())
    /**
     * Each write replaces the flow's value, so collectors of getViewState see every copy made
     * through this property.
     */
    var viewState: OtpViewState
        set(value) {
            viewStateFlow.value = value
        }
        get() = viewStateFlow.value

    fun getViewState(): StateFlow<OtpViewState> = viewStateFlow.asStateFlow()

    /**
     * A known remaining time takes priority: with timeLeft = 30 no code is requested and the
     * countdown starts at 30; a blocking message is only used when timeLeft is null; otherwise a
     * code is requested right away.
     */
    init {
        if (timeLeft != null) {
            timer.start(timeLeft)
        } else if (blockingMessage != null) {
            blockedViewState(blockingMessage)
        } else {
            sendOtpCode()
        }
    }

    /**
     * Verification starts only when the length equals otpCodeLength exactly; with a length of 6
     * the sixth character triggers it, and the isError reset clears any earlier failure marker on
     * each keystroke.
     */
    fun onCodeChanged(newCode: String) {
        viewState = viewState.copy(isError = false, otpCodeInput = newCode)
        if (viewState.otpCodeInput.length == viewState.otpCodeLength) {
            startProcessVerificationOtp(newCode)
        }
    }

    /**
     * Logs the click with the current login before requesting a new code for it.
     */
    open fun onGetCodeButtonClicked() {
        screenLogger?.onOtpScreenGetCodeButtonClicked(
            login = viewState.currentLogin,
            otpDestination = otpMode,
            isPasswordExist = availableLogins?.isPasswordExist(),
        )
        sendOtpCode()
    }

    /**
     * Reports the screen as shown on every resume of the observed lifecycle, not only on the first
     * one.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        screenLogger?.onOtpScreenShowed(
            login = viewState.currentLogin,
            otpDestination = otpMode,
            isPasswordExist = availableLogins?.isPasswordExist(),
        )
    }

    /**
     * Stops the countdown so no later tick can re-enable submit, then locks the input and every
     * button and shows the message as an error.
     */
    fun blockedViewState(blockingMessage: String) {
        timer.stop()
        isSupportSendingOtpToPhone = false

        viewState = viewState.copy(
            isLoading = false,
            isError = true,
            errorMessage = blockingMessage,
            otpCodeInput = "",
            otpCodeEnabled = false,
            submitButtonText = resolveTimerTickLabel(tickCount = 0, isTimerFinished = true),
            submitButtonEnabled = false,
            changeLoginButtonEnabled = false,
        )
    }

    /**
     * CHANGE_PASSWORD offers the stored phone and email, phone first, while the other modes offer
     * only the passed login as resolved by loginHelper; first() throws when the list is empty, so
     * construction needs at least one login.
     */
    private fun resolveInitialState(): OtpViewState {
        val hints: List<Login> = when (otpMode) {
            OtpDestinationMode.CHANGE_PASSWORD -> listOfNotNull(availableLogins?.phone, availableLogins?.email)
            else -> listOfNotNull(login?.let { loginHelper.resolveLogin(it) })
        }
        return createInitialState(availableLogins = hints, currentLogin = hints.first())
    }

    /**
     * While counting, submit is off; at tick 0 it turns on unless the login is a phone and sending
     * to phones was disabled, for example after a TooManyCodeRequestedException.
     */
    fun onTimerTicked(tick: Int) {
        viewModelScope.launch {
            val isTimerFinished = tick == 0
            viewState = viewState.copy(
                submitButtonText = resolveTimerTickLabel(tickCount = tick, isTimerFinished = isTimerFinished),
                submitButtonEnabled = isTimerFinished && (viewState.currentLogin !is Login.Phone || isSupportSendingOtpToPhone),
                changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
            )
        }
    }

    private fun sendOtpCode() {
        // SMS is requested only for phone logins; email logins pass null.
        val phoneOtpSendMethod = OtpPhoneSendMethod.SMS.takeIf { viewState.currentLogin is Login.Phone }
        val otpStatusFlow = when (otpMode) {
            OtpDestinationMode.CHANGE_PASSWORD -> ruPassApi.sendOtp(
                login = viewState.currentLogin,
                otpPhoneSendMethod = phoneOtpSendMethod
            )

            OtpDestinationMode.SIGN_IN -> ruPassApi.sendOtp(
                login = viewState.currentLogin,
                otpPhoneSendMethod = phoneOtpSendMethod
            )

            // Phone binding uses the current login's value as the phone and always asks for SMS.
            OtpDestinationMode.BIND_PHONE -> ruPassApi.bindPhoneOtpSend(
                login = viewState.currentLogin,
                phone = viewState.currentLogin.value,
                otpMethodType = OtpPhoneSendMethod.SMS
            )

            // Sign-up registers the login with both consents set to true, and the same status flow
            // drives the countdown.
            OtpDestinationMode.SIGN_UP -> ruPassApi.register(
                login = viewState.currentLogin,
                agreePersonalData = true,
                agreeUserAgreement = true,
                OtpPhoneSendMethod.SMS.takeIf { viewState.currentLogin is Login.Phone }
            )

            OtpDestinationMode.RESTORE_PASSWORD -> ruPassApi.sendOtp(
                login = viewState.currentLogin,
                otpPhoneSendMethod = phoneOtpSendMethod
            )
        }
        // onStart clears the typed code and disables both buttons before the request runs; they
        // are re-enabled by timer ticks or by handleError.
        otpStatusFlow
            .onStart {
                viewState = viewState.copy(
                    isLoading = true,
                    isError = false,
                    otpCodeInput = "",
                    otpCodeEnabled = true,
                    submitButtonEnabled = false,
                    changeLoginButtonEnabled = false,
                )
            }
            .onEach { otpStatus: OtpInfo? ->
                viewState = viewState.copy(
                    isLoading = false,
                )
                // The server's remaining time wins over the full period: timeLeft = null with
                // period = 60 starts a 60-second countdown, while a null status starts no
                // countdown.
                otpStatus?.timeLeft?.let { timeLeft: Int ->
                    timer.start(durationSec = timeLeft)
                } ?: otpStatus?.let {
                    timer.start(durationSec = otpStatus.period)
                }
                screenLogger?.onOtpScreenGetCodeSucceed(
                    login = viewState.currentLogin,
                    otpDestination = otpMode,
                    isPasswordExist = availableLogins?.isPasswordExist(),
                )
            }
            .catch { exception: Throwable ->
                handleError(error = exception, isOtpConfirmation = false)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Phone binding confirms with otpCodeInput, which onCodeChanged has just set to the same value
     * as otpCode; all other modes log in with the code as the password.
     */
    private fun startProcessVerificationOtp(otpCode: String) {
        if (otpMode == OtpDestinationMode.BIND_PHONE) {
            ruPassApi.bindPhoneOtpConfirm(
                login = viewState.currentLogin,
                phone = viewState.currentLogin.value,
                otp = viewState.otpCodeInput
            )
                .onStart {
                    viewState = viewState.copy(
                        isLoading = true,
                    )
                }
                .onEach {
                    screenLogger?.onOtpScreenVerificationCodeSuccess(
                        login = viewState.currentLogin,
                        otpDestination = otpMode,
                        isPasswordExist = availableLogins?.isPasswordExist(),
                    )
                    // Phone binding ends with the dispatched result only; no token is stored and
                    // no route is taken here.
                    authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.PhoneBindingSuccess)
                }.catch { exception: Throwable ->
                    handleError(error = exception, isOtpConfirmation = true)
                }
                .launchIn(viewModelScope)
        } else {
            ruPassApi.login(
                login = viewState.currentLogin,
                password = otpCode,
            )
                .onStart {
                    viewState = viewState.copy(
                        isLoading = true,
                    )
                }
                .onEach { tokenModel: TokenModel ->
                    screenLogger?.onOtpScreenVerificationCodeSuccess(
                        login = viewState.currentLogin,
                        otpDestination = otpMode,
                        isPasswordExist = availableLogins?.isPasswordExist(),
                    )
                    // Tokens are marked ready at once only for CHANGE_PASSWORD and SIGN_IN;
                    // SIGN_UP marks them ready after the promo step below, and RESTORE_PASSWORD
                    // leaves them not ready here.
                    tokenRepository.setToken(
                        token = tokenModel.token,
                        refreshToken = tokenModel.refreshToken,
                        isReadyToUse = otpMode == OtpDestinationMode.CHANGE_PASSWORD || otpMode == OtpDestinationMode.SIGN_IN
                    )
                    when (otpMode) {
                        OtpDestinationMode.SIGN_IN -> {
                            authScreenResultDispatcher.dispatchResult(
                                result = AuthScreenResultDispatcher.Result.SuccessSignIn(
                                    isByPhone = viewState.currentLogin.isPhoneLogin()
                                )
                            )
                            router.finish()
                        }

                        OtpDestinationMode.SIGN_UP -> {
                            // first() suspends until the promo request emits once, and runCatching
                            // swallows any failure so the sign-up result is still dispatched.
                            if (isPromoAgreed) {
                                // a failed promo agreement request does not block the sign up
                                runCatching {
                                    ruPassApi.sendPromoAgreementStatus(isPromoAgreed).first()
                                }
                            }
                            tokenRepository.setTokenReady()
                            authScreenResultDispatcher.dispatchResult(
                                result = AuthScreenResultDispatcher.Result.SuccessSignUp(
                                    isByPhone = viewState.currentLogin.isPhoneLogin()
                                )
                            )
                            router.finish()
                        }

                        // Leaves this screen first, then opens password creation for the same
                        // login value; RESTORE_PASSWORD follows the same order.
                        OtpDestinationMode.CHANGE_PASSWORD -> {
                            router.back()
                            router.toPasswordCreatorScreenForChange(viewState.currentLogin.value)
                        }

                        OtpDestinationMode.RESTORE_PASSWORD -> {
                            router.back()
                            router.toPasswordCreatorScreenForRestore(viewState.currentLogin.value)
                        }

                        OtpDestinationMode.BIND_PHONE -> Unit
                    }
                    // Runs after routing, so a screen that remains visible shows no loading and an
                    // empty code field.
                    viewState = viewState.copy(isLoading = false, otpCodeInput = "")
                }.catch { exception: Throwable ->
                    handleError(error = exception, isOtpConfirmation = true)
                }
                .launchIn(viewModelScope)
        }
    }

    abstract fun resolveTimerTickLabel(tickCount: Int, isTimerFinished: Boolean): String

    open fun showAlertNotification(message: String) = Unit

    /**
     * The message is resolved once and reported under the verification or the code-request event,
     * depending on which path failed, before a branch picks the state change.
     */
    open fun handleError(error: Throwable, isOtpConfirmation: Boolean) {
        val message = errorMessageResolver.resolve(error = error)
        if (isOtpConfirmation) {
            screenLogger?.onOtpScreenVerificationCodeFailed(
                login = viewState.currentLogin,
                otpDestination = otpMode,
                error = error,
                errorMessage = message,
                isPasswordExist = availableLogins?.isPasswordExist(),
            )
        } else {
            screenLogger?.onOtpScreenGetCodeFailed(
                login = viewState.currentLogin,
                otpDestination = otpMode,
                error = error,
                errorMessage = message,
                isPasswordExist = availableLogins?.isPasswordExist(),
            )
        }
        when {
            // Server and IO failures use the notification manager instead of the overridable hook,
            // keep the error flag off, and allow a new request only when the countdown is not
            // running.
            error is RuPassException.ServerException || error is IOException -> {
                authNotificationManager.showAlertNotification(message)
                viewState = viewState.copy(
                    isLoading = false,
                    submitButtonEnabled = !timer.isRunning,
                    changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
                )
            }

            // In BIND_PHONE mode a blocked-user error skips this branch and ends in the generic
            // one below.
            otpMode != OtpDestinationMode.BIND_PHONE && error is RuPassException.UserBlockedException -> {
                showAlertNotification(message)
                blockedViewState(blockingMessage = message)
            }

            // Region and rate-limit errors permanently stop phone sending for this view model and
            // disable submit regardless of the timer.
            error is RuPassException.PhoneRegionNotSupportedException ||
                    error is RuPassException.TooManyCodeRequestedException -> {
                isSupportSendingOtpToPhone = false
                showAlertNotification(message)
                viewState = viewState.copy(
                    isLoading = false,
                    isError = true,
                    errorMessage = message,
                    submitButtonEnabled = false,
                    changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
                )
            }

            else -> {
                // Any other error marks the input as failed and re-enables submit only when no
                // countdown is running.
                showAlertNotification(message)
                viewState = viewState.copy(
                    isLoading = false,
                    isError = true,
                    errorMessage = message,
                    submitButtonEnabled = !timer.isRunning,
                    changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(viewState.currentLogin),
                )
            }
        }
    }

    /**
     * Builds the title from the login type, the subtitle from the mode, and the change-login
     * button from the login type and the number of offered logins.
     */
    private fun createInitialState(availableLogins: List<Login>, currentLogin: Login): OtpViewState {
        val titleRes = when (currentLogin) {
            is Login.Email -> R.string.rupassauth_screen_otp_core_title_email
            is Login.Phone -> R.string.rupassauth_screen_otp_core_title_phone
        }
        val title = resourcesProvider.getString(titleRes)

        val label = when (otpMode) {
            OtpDestinationMode.CHANGE_PASSWORD -> {
                val maskedAddress = when (currentLogin) {
                    is Login.Email -> this.availableLogins?.emailMask
                    is Login.Phone -> this.availableLogins?.phoneMask
                }
                // A missing mask falls back to the login value passed through toHumanPhoneNumber,
                // for email logins as well.
                resourcesProvider.getString(
                    R.string.rupassauth_screen_otp_core_subtitle_masked_text,
                    maskedAddress ?: currentLogin.value.toHumanPhoneNumber()
                )
            }

            else -> {
                resourcesProvider.getString(
                    R.string.rupassauth_screen_otp_core_subtitle_text,
                    currentLogin.value.toHumanPhoneNumber()
                )
            }
        }
        val timerTickLabel = resolveTimerTickLabel(tickCount = 0, isTimerFinished = true)
        val changeLoginButtonTextResId = when (currentLogin) {
            is Login.Email -> R.string.rupassauth_screen_otp_button_change_on_phone_login
            is Login.Phone -> R.string.rupassauth_screen_otp_button_change_on_email_login
        }
        val changeLoginButtonText = resourcesProvider.getString(changeLoginButtonTextResId)
        // Only CHANGE_PASSWORD can offer two logins, so the switch button is visible only there
        // and only when both phone and email are stored.
        val canChangeLogin = availableLogins.size > 1
        val changeLoginButtonEnabled = resolveChangeLoginButtonEnabled(currentLogin)

        return OtpViewState(
            currentLogin = currentLogin,
            availableLogins = availableLogins,
            title = title,
            subtitle = label,
            submitButtonText = timerTickLabel,
            changeLoginButtonText = changeLoginButtonText,
            changeLoginButtonVisible = canChangeLogin,
            changeLoginButtonEnabled = changeLoginButtonEnabled,
        )
    }

    /**
     * With the countdown stopped, a phone login gives true; an email login gives true only while
     * sending to phones is still supported; a running countdown gives false for both.
     */
    fun resolveChangeLoginButtonEnabled(currentLogin: Login): Boolean {
        // switching away from an email login requires sending the code to a phone
        return !timer.isRunning && (currentLogin !is Login.Email || isSupportSendingOtpToPhone)
    }
}
