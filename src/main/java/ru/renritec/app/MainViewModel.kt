/*
 * Main view model that, on creation, starts a remote config fetch and two collectors in
 * viewModelScope, so both collectors stop when the view model is cleared. One collector opens the
 * no-internet screen when failed and deferred requests pile up. The other closes the full-screen
 * fragment when the user cancels the terms on the auth screen. onTryAgain retries both request
 * queues.
 */
package ru.renritec.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ru.renritec.app.ui.Router
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.getConnectionRetriverPlugin
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rupassauth.api.AuthScreenResult
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rutubeapi.network.executor.observeOnTryLaterRequests
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubecore.manager.deeplink.DeeplinkManager

internal class MainViewModel(
    private val router: Router,
    private val ruPassAuth: RuPassAuth,
    private val remoteConfig: RemoteConfig,
    private val networkClient: NetworkClient,
    private val networkExecutor: RtNetworkExecutor,
    val deeplinkManager: DeeplinkManager
) : ViewModel() {

    init {
        fetchRemoteConfig()
        observeOnRuPass()
        observeOnTryLaterRequestsCountChanged()
    }

    fun onTryAgain() {
        // Both queues are retried: first the plugin's failed requests, then the executor's
        // deferred ones.
        networkClient.getConnectionRetriverPlugin().forceRetry()
        networkExecutor.tryAgainLaterRequests()
    }

    /**
     * With 5 failed and 3 deferred requests the check becomes true and the router navigates once.
     * A ninth request keeps it true and is filtered out. If the total drops to 7 the check resets,
     * so reaching 8 again navigates again.
     */
    private fun observeOnTryLaterRequestsCountChanged() {
        // Combine re-runs on every emission of either flow. Only a change of the check below
        // passes, so the router is called once each time the total reaches 8.
        networkClient.getConnectionRetriverPlugin().observeOnFailedRequests()
            .combine(networkExecutor.observeOnTryLaterRequests()) { plugin, tryLater ->
                // Show the no-internet screen once at least 8 requests are waiting for a retry
                plugin.size + tryLater.count >= 8
            }
            .distinctUntilChanged()
            .onEach { if (it) router.toNoInternetError() }
            .launchIn(viewModelScope)
    }

    /**
     * Only TermsCancel acts; every other auth result is ignored.
     */
    fun observeOnRuPass() {
        ruPassAuth.getAuthScreenResult()
            .onEach { result ->
                if (result == AuthScreenResult.TermsCancel) {
                    router.closeFullScreenFragment()
                }
            }
            .launchIn(viewModelScope)
    }

    fun fetchRemoteConfig() {
        // Each call launches its own fetch coroutine, so calling this again after init starts a
        // second fetch.
        viewModelScope.launch {
            remoteConfig.fetch(silentUpdate = false)
        }
    }

    fun initialize() {
    }
}
