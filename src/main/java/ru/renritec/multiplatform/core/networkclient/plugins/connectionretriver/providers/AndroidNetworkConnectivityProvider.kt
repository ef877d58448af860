/*
 * Tracks Android network connectivity as a state flow. A single object acts as both the system
 * network callback and the provider. initialize stores the ConnectivityManager and takes a first
 * reading. It then follows the process lifecycle, registering the callback when the app resumes
 * and unregistering it when the app drops back to STARTED. Every callback and each resume
 * recomputes the whole state from the active network's capabilities rather than from the callback
 * arguments.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.getSystemService
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.NetworkConnectivityProvider.NetworkState

internal object AndroidNetworkConnectivityProvider : ConnectivityManager.NetworkCallback(), NetworkConnectivityProvider {
    /**
     * Стейт connectivity
     */
    private val connectivityState = MutableStateFlow<NetworkState>(NetworkState.NotConnected)

    override fun onCapabilitiesChanged(
        network: Network,
        capabilities: NetworkCapabilities
    ) {
        // The capabilities argument is ignored; state is re-read from the active network, which
        // may differ from the network passed in.
        connectivityState.value = getNetworkState()
    }

    /**
     * Вызывается, когда отключается интернет
     */
    override fun onLost(network: Network) {
        connectivityState.value = getNetworkState()
    }

    /**
     * Вызывается, когда включается интернет
     */
    override fun onAvailable(network: Network) {
        connectivityState.value = getNetworkState()
    }

    override val networkStateAsStateFlow: MutableStateFlow<NetworkState>
        get() = connectivityState

    /**
     * Stays null until initialize runs; until then getNetworkState gets null capabilities and
     * returns NotConnected.
     */
    private var connectivityManager: ConnectivityManager? = null

    fun initialize(
        context: Context,
        processLifecycleOwner: LifecycleOwner,
    ) {
        connectivityManager = context.getSystemService<ConnectivityManager>()
        connectivityState.value = getNetworkState()

        processLifecycleOwner.lifecycle.currentStateFlow
            .onEach { state ->
                when (state) {
                    Lifecycle.State.RESUMED -> {
                        // runCatching swallows any exception from registration, so the state
                        // refresh below still runs.
                        runCatching {
                            connectivityManager?.registerNetworkCallback(
                                NetworkRequest.Builder().build(),
                                this
                            )
                        }

                        // Re-read at once, since changes that happened while unregistered were
                        // never delivered.
                        connectivityState.value = getNetworkState()
                    }
                    // STARTED is reached both before RESUMED on the way up and after leaving
                    // RESUMED on the way down; when nothing is registered yet, runCatching absorbs
                    // the failure.
                    Lifecycle.State.STARTED -> runCatching {
                        connectivityManager?.unregisterNetworkCallback(this)
                    }
                    else -> Unit
                }
            }
            .launchIn(processLifecycleOwner.lifecycleScope)
    }

    fun getNetworkState(): NetworkState {
        val manager = connectivityManager

        // Any exception from the system calls becomes null and so resolves to NotConnected.
        return runCatching {
            val activeNetwork = manager?.activeNetwork
            manager
                ?.getNetworkCapabilities(activeNetwork)
        }
            .getOrNull()
            .resolveNetworkState()
    }

    // Wi-Fi without cellular is metered only if the system reports it so; every other transport counts as metered
    fun NetworkCapabilities.isMetered(): Boolean {
        if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            && !hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        ) {
            // If the query fails or the manager is null, this compares null to true, so Wi-Fi
            // counts as unmetered.
            return runCatching { connectivityManager?.isActiveNetworkMetered }.getOrNull() == true
        }

        return true
    }

    fun NetworkCapabilities.hasInternet(): Boolean {
        // VALIDATED means the system confirmed internet access, so an unvalidated Wi-Fi yields
        // Connected with hasInternet false.
        return hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    fun NetworkCapabilities?.resolveNetworkState(): NetworkState {
        val capabilities = this ?: return NetworkState.NotConnected

        return NetworkState.Connected(
            isMetered = capabilities.isMetered(),
            hasInternet = capabilities.hasInternet(),
        )
    }
}
