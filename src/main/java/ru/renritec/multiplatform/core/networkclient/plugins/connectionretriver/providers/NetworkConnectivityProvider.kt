/*
 * Defines the connectivity contract: a state flow of NetworkState plus a suspending wait for
 * internet, with companion extensions that return the Android object as the single instance.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

public interface NetworkConnectivityProvider {

    public sealed class NetworkState {
        /**
         * These defaults describe the disconnected case, metered with no internet, and
         * NotConnected inherits them.
         */
        public open val isMetered: Boolean = true
        public open val hasInternet: Boolean = false

        public data class Connected(
            override val isMetered: Boolean,
            override val hasInternet: Boolean
        ) : NetworkState()
        public object NotConnected : NetworkState()
    }

    public val networkStateAsStateFlow: StateFlow<NetworkState>

    public suspend fun awaitInternet(): NetworkState {
        // Returns at once if the current state already has internet; otherwise it suspends until
        // such a state is emitted, and intermediate StateFlow values may be skipped.
        return networkStateAsStateFlow.first { it.hasInternet }
    }

    public companion object
}

/**
 * The app-wide provider, set up by NetworkConnectivityProviderInitializer.
 */
public fun NetworkConnectivityProvider.Companion.getInstance(): NetworkConnectivityProvider =
    AndroidNetworkConnectivityProvider

public val NetworkConnectivityProvider.Companion.instance: NetworkConnectivityProvider
    @JvmName("instance") get() = getInstance()
