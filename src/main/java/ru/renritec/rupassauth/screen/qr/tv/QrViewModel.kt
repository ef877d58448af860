/*
 * Drives a QR sign-in screen that shows a QR code and polls until it is approved.
 * startProcessingQr requests QR data, writes the link, activation code and countdown into a
 * StateFlow, then checks the device code every interval seconds. When the QR expires, the chain
 * restarts and requests a new one. The first successful check stores the tokens, dispatches a
 * sign-in result and cancels the pipeline. Lifecycle callbacks start polling in onStart and stop
 * it in onStop, and the view calls onQrGenerated to clear the loading flag.
 */
package ru.renritec.rupassauth.screen.qr.tv

import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import ru.renritec.core.buildconfig.AppVersionProvider
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.service.models.GetQrDataResponseModel
import ru.renritec.rupassauth.screen.qr.api.QrDestinationRouter
import ru.renritec.rupassauth.screen.qr.api.QrScreenLogger
import ru.renritec.rupassauth.token.TokenRepository

internal class QrViewModel(
    private val ruPassApi: RuPassApi,
    private val router: QrDestinationRouter,
    private val tokenRepository: TokenRepository,
    private val screenLogger: QrScreenLogger?,
    private val authScreenResultDispatcher: AuthScreenResultDispatcher,
    private val appVersionProvider: AppVersionProvider,
    private val startDestination: StartDestination,
    val sourceTitle: String?,
    private val sourceAnalyticsName: String?,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Single source of screen state. Each update goes through currentViewState as a
     * read-copy-write of the current value.
     */
    private val viewState = MutableStateFlow(QrViewState())
    /**
     * Used as a seconds-to-milliseconds factor. An expiresIn of 300 gives a 300000 ms wait, and
     * the countdown ticks once per 1000 ms.
     */
    private val delay = 1_000L
    /**
     * The polling pipeline. It is replaced on each start, so only the latest one keeps polling.
     */
    private var qrLoadJob: Job? = null
    private var timerJob: Job? = null

    private var currentViewState: QrViewState
        get() = viewState.value
        set(value) {
            viewState.value = value
        }

    internal fun getViewState(): StateFlow<QrViewState> = viewState.asStateFlow()

    init {
        // Set once at construction, so every later logger event carries the same source parameter.
        screenLogger?.setFromAnalyticsParam(sourceAnalyticsName)
    }

    fun startProcessingQr() {
        // Cancels any earlier pipeline, so a repeated onStart does not run two pollers side by
        // side.
        qrLoadJob?.cancel()

        qrLoadJob = ruPassApi.getQrAuthData("YOUR_CLIENT_ID")
            .onStart {
                currentViewState = currentViewState.copy(isLoading = true)
            }
            .onEach {
                // Runs for each fetched QR, including refetches after expiry, so the shown link,
                // code and countdown always match the current QR.
                parseUrls(it)
                startTimer(it.expiresIn)
            }
            .flatMapMerge { qrData ->
                val expiredInFlow = flow {
                    // combine emits only after both flows have emitted. Emitting false first lets
                    // polling start at the first interval tick. With interval 5 and expiresIn 300,
                    // checks run at 5, 10, ... seconds, and the true value at 300 s triggers a
                    // restart.
                    emit(false)
                    delay(qrData.expiresIn * delay)
                    emit(true)
                }
                val userInputUpdateFlow = flow {
                    // Ends only through cancellation, when a retry or a stop cancels the combine.
                    while (true) {
                        delay(qrData.interval * delay)
                        emit(qrData.deviceCode)
                    }
                }
                combine(expiredInFlow, userInputUpdateFlow) { isExpired, deviceCode ->
                    isExpired to deviceCode
                }
            }
            .transform { (isExpired, deviceCode) ->
                // An expired QR code restarts the chain so a new one is requested
                if (isExpired) {
                    // retryWhen retries only this exception. It re-collects from getQrAuthData,
                    // and onStart sets isLoading again. Any other error falls through to the catch
                    // below.
                    throw QrExpiredException()
                }
                emit(deviceCode)
            }
            .retryWhen { cause, _ ->
                cause is QrExpiredException
            }
            .flatMapConcat { deviceCode ->
                ruPassApi.checkQrAuthCode(
                    grantType = "device_code",
                    clientId = "YOUR_CLIENT_ID",
                    deviceCode = deviceCode
                ).catch {
                    // Failed checks are skipped until the next poll
                }
            }
            .catch {
                // Any failure other than expiry ends the pipeline with an Error result. Nothing
                // restarts it until startProcessingQr is called again.
                authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
            }
            .onEach {
                currentViewState = currentViewState.copy(isLoading = true)
                screenLogger?.onQrScreenVerificationSucceed()
                tokenRepository.setToken(it.token, it.refreshToken, true)
                authScreenResultDispatcher.dispatchResult(
                    AuthScreenResultDispatcher.Result.SuccessSignIn(
                        isByPhone = false
                    )
                )
                currentViewState = currentViewState.copy(isLoading = false)
                // This is the collecting coroutine's own context. Cancelling it stops further
                // polls after the first successful check.
                coroutineContext.cancel()
            }
            .cancellable()
            .launchIn(viewModelScope)
    }

    /**
     * Removes at most one trailing slash: "/device/" becomes "/device", "/a//" becomes "/a/", and
     * "" stays "".
     */
    private fun removeLastSlash(str: String): String {
        return str.lastOrNull()?.let { lastChar ->
            return@let if (lastChar == '/') {
                str.dropLast(1)
            } else {
                null
            }
        } ?: str
    }

    fun navigateToPhoneSignIn() {
        // The flag tells the logger whether a source title was supplied.
        screenLogger?.onPhoneSignInClick(sourceTitle != null)
        router.toSignInScreenFromQr()
    }

    fun navigateToTerms() {
        screenLogger?.onUserAgreementClick()
        router.toLink("about_us", "")
    }

    /**
     * Leaves the view state as it is, so the last QR and countdown stay visible. The countdown job
     * is not cancelled here.
     */
    fun stopProcessingQr() {
        qrLoadJob?.cancel()
        qrLoadJob = null
    }

    fun closeQrScreenFragment() {
        authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Cancel)
    }

    /**
     * Verification URL with path "/device/" and user code ABCD: the QR text gets "?user_code=ABCD"
     * appended, and the visible URL is host plus "/device". A missing host or path, or any
     * exception, leaves the state unchanged.
     */
    internal fun parseUrls(qrData: GetQrDataResponseModel) {
        try {
            val parsedUrl = Uri.parse(qrData.verificationUrl)
            val host = parsedUrl.host

            if (host.isNullOrEmpty()) {
                return
            }

            val path = parsedUrl.path

            if (path.isNullOrEmpty()) {
                return
            }

            currentViewState = currentViewState.copy(
                qrGenerationUrl = parsedUrl.buildUpon()
                    .appendQueryParameter("user_code", qrData.userCode)
                    .build()
                    .toString(),
                visibleUrl = "${parsedUrl.host}${parsedUrl.path?.let { removeLastSlash(it) }}",
                activationCode = qrData.userCode
            )

        } catch (e: Exception) {
            return
        }
    }

    /**
     * Called by the view once the QR image is drawn. It clears the loading flag set when the fetch
     * started.
     */
    internal fun onQrGenerated() {
        currentViewState = currentViewState.copy(isLoading = false)
        screenLogger?.onQrCodeUpdated()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        screenLogger?.onQrScreenShowed()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Paired with onStop, so polling runs only while the owner is started.
        startProcessingQr()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        stopProcessingQr()
    }

    /**
     * Counts down inclusively. An expiresIn of 3 shows 00:03, 00:02, 00:01, 00:00, one value per
     * second.
     */
    private fun startTimer(qrExpiresIn: Long) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            (qrExpiresIn downTo 0).forEach { time ->
                currentViewState = currentViewState.copy(
                    remainingTime = formatTime(time),
                )
                delay(delay)
            }
        }
    }

    private fun formatTime(seconds: Long): String {
        val minutes = seconds / 60
        val sec = seconds % 60
        // 125 gives "02:05". Minutes are not capped, so 3600 gives "60:00".
        return String.format("%02d:%02d", minutes, sec)
    }

    /**
     * Drops the last dot-separated segment: "1.2.3" becomes "1.2", and a version without a dot is
     * returned whole.
     */
    fun getAppVersion(): String = appVersionProvider().substringBeforeLast('.')
    fun isFullscreenAuthorizationFragment(): Boolean =
        startDestination == StartDestination.SignInByQrFullscreen

    /**
     * Marker type used only to signal expiry to retryWhen.
     */
    private class QrExpiredException : Exception()

}
