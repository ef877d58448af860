/*
 * Drives the splash screen: it decides at start whether remote config must be fetched, retries the
 * fetch until it succeeds, and after a 12-second timeout logs the failure and lets the app
 * continue. Two flags, one for data loaded and one for the start animation ended, combine into the
 * view state the screen observes. The deeplink passed with the Ended state is the one the screen
 * set, or a deferred one when that has no URI. Subclasses extend the completion hooks, and the
 * screen must call startSplashEnded before the state can leave Started.
 */
package ru.renritec.rutubecore.ui.activity.splash

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager
import ru.renritec.rutubecore.manager.launch.LaunchStatus
import ru.renritec.rutubecore.manager.launch.LaunchTracker
import ru.renritec.rutubecore.utils.NetworkStatusMonitoring

abstract class CoreSplashViewModel(private val remoteConfig: RemoteConfig) : ViewModel(), KoinComponent {

    private companion object {
        /**
         * 12 * 1000 ms gives 12 seconds before the fetch counts as failed.
         */
        private const val NETWORK_ERROR_MESSAGE_TIMEOUT = 12 * 1000L
    }

    @Inject internal lateinit var deferredDeeplinkManager: DeferredDeeplinkManager
    @Inject lateinit var launchTracker: LaunchTracker
    @Inject internal lateinit var context: Context

    private val prefs: AppPrefs by inject()
    private var deeplinkData: DeeplinkData? = null
    private var lastFetchErrorMessage: String? = null
    private var lastFetchErrorException: Throwable? = null
    private val isDataLoaded = MutableStateFlow(false)
    private val isStartSplashEnded = MutableStateFlow(false)

    /**
     * It is created with the default capacity, so it is a rendezvous channel: send suspends until
     * the screen collects, and each event reaches only one collector.
     */
    private val _eventsChannel = Channel<NetworkErrorVisibility>()
    internal val eventsFlow = _eventsChannel.receiveAsFlow()

    /**
     * It is lazy so that context is read only after init has run the injector; the timeout job
     * reaches it only after its delay.
     */
    private val networkStatusMonitoring: NetworkStatusMonitoring by lazy {
        NetworkStatusMonitoring(context)
    }

    // Reports the failed fetch and continues without fresh feature toggles once the timeout passes
    private val needToShowSnackbar: Job = viewModelScope.launch {
        // The job starts when the property is initialised, before init runs, so the timeout is
        // stopped only by cancelling it on success or on the no-fetch path.
        delay(NETWORK_ERROR_MESSAGE_TIMEOUT)
        val failCounts = prefs.featureToggleFetchFailsCount
        val errorMessage = lastFetchErrorMessage
        val exception = lastFetchErrorException
        val networkStatus = networkStatusMonitoring.monitoringLogs

        val log = "FAIL COUNT - $failCounts | LAST FIREBASE ERROR MESSAGE (if any) - ($errorMessage) | " +
            "LAST FIREBASE ERROR (if any) - ($exception) | " +
            "NETWORK STATUS - $networkStatus"

        FirebaseCrashlytics.getInstance().recordException(FeatureToggleFetchException(log, lastFetchErrorException))

        // The counter grows by one for each timed-out start and is reset to 1 by a successful
        // fetch.
        prefs.featureToggleFetchFailsCount++
        onFeatureTogglesFetchCompleted(false)
    }

    init {
        RtApp.component.inject(this)
        viewModelScope.launch {
            // A fetch is needed after a first install, after a version update, or when an earlier
            // start set the flag and never reached a successful fetch.
            if (prefs.needFetchRemoteConfigOnStart ||
                (launchTracker.launchStatus == LaunchStatus.FIRST_INSTALL) ||
                (launchTracker.launchStatus == LaunchStatus.VERSION_UPDATE)) {

                // The flag is stored before fetching, so if the process dies first, the next start
                // fetches again; only a successful fetch clears it.
                prefs.needFetchRemoteConfigOnStart = true
                networkStatusMonitoring.startMonitoring()
                fetchRemoteConfig()
            } else {
                needToShowSnackbar.cancel()
                // This path skips selectDeeplink, so no deferred deeplink is looked up.
                onInitializedAppConfigurationFinish()
            }
        }
    }

    /**
     * deeplinkData is read when the combination emits, so it must be set before both flags are
     * true.
     */
    val viewState: StateFlow<SplashViewState> =
        isDataLoaded.combine(isStartSplashEnded) { isLoaded: Boolean, isSplashEnded: Boolean ->
            if (isSplashEnded && !isLoaded) {
                SplashViewState.Looped
            } else if (isSplashEnded && isLoaded) {
                SplashViewState.Ended(deeplinkData)
            } else {
                SplashViewState.Started
            }
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, SplashViewState.Started)

    /**
     * It runs with true after a successful fetch and with false from the timeout job; in both
     * cases it resolves the deeplink before marking data loaded.
     */
    open suspend fun onFeatureTogglesFetchCompleted(isFeatureTogglesLoaded: Boolean) {
        selectDeeplink()
        onInitializedAppConfigurationFinish()
    }

    open suspend fun onInitializedAppConfigurationFinish() {
        isDataLoaded.value = true
    }

    fun startSplashEnded() {
        isStartSplashEnded.value = true
    }

    fun setDeeplinkData(data: Uri?) {
        deeplinkData = DeeplinkData(data)
    }

    override fun onCleared() {
        super.onCleared()
        // Reading the lazy property here creates the monitor if it was never used, then releases
        // it.
        networkStatusMonitoring.release()
    }

    private fun fetchRemoteConfig() {
        viewModelScope.launch {
            if (!needToShowSnackbar.isActive) needToShowSnackbar.start()

            // The error fields keep the outcome of the latest attempt for the timeout log.
            val result = remoteConfig.fetch()
            lastFetchErrorMessage =
                (result as? RemoteConfigStatus.NotFetched)?.exception?.message
            lastFetchErrorException =
                (result as? RemoteConfigStatus.NotFetched)?.exception

            if (result.isSuccess.not()) {
                // A failed fetch launches a new attempt at once, with no delay, and this repeats
                // until one succeeds.
                fetchRemoteConfig()
                return@launch
            }

            needToShowSnackbar.cancel()
            // Because the channel is a rendezvous one, this suspends until the screen collects,
            // which holds back the completion call below.
            _eventsChannel.send(NetworkErrorVisibility(false))
            onFeatureTogglesFetchCompleted(true)
            prefs.needFetchRemoteConfigOnStart = false
            prefs.featureToggleFetchFailsCount = 1
        }
    }

    private suspend fun selectDeeplink() {
        if (isDeeplinkDataNull()) {
            deeplinkData = getDeferredDeeplinkData()
        }
    }

    private fun isDeeplinkDataNull(): Boolean {
        // setDeeplinkData always wraps the Uri, so a wrapper holding a null Uri also counts as
        // empty.
        return deeplinkData == null || deeplinkData?.uri == null
    }

    private suspend fun getDeferredDeeplinkData(): DeeplinkData {
        val deferredDeeplink = deferredDeeplinkManager.checkForDeferredDeeplink()
        // The deferred result is parsed into a Uri and flagged as deferred, and it replaces any
        // empty data the screen set.
        val deferredDeeplinkUri = deferredDeeplink.toUri()
        return DeeplinkData(deferredDeeplinkUri, isDeferredDeeplink = true)
    }
}
