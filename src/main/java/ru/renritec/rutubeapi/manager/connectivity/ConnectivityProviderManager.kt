/*
 * Watches Android connectivity through a ConnectivityManager network callback and turns each
 * capability change or network loss into a NetworkState that goes out through the base class
 * relay. startListening registers the callback and stopListening unregisters it, while
 * getNetworkState reads the active network's capabilities on demand. With a null
 * ConnectivityManager, listening does nothing and every state is NotConnectedState.
 */
package ru.renritec.rutubeapi.manager.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import ru.renritec.rutubeapi.manager.connectivity.base.ConnectivityProviderBase
import util.lazy.SafeLazy

class ConnectivityProviderManager private constructor(
    private val connectivityManager: ConnectivityManager?,
) : ConnectivityProviderBase() {

    private val tag by lazy { ConnectivityProviderManager::class.java.simpleName }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities
        ) {
            // Every capability change, of any network, publishes the active network's state, so
            // subscribers can see repeated states.
            publishState(getNetworkState())
        }

        // Loss also re-reads the active network rather than the lost one, so losing a secondary
        // network can still publish a Connected state.
        override fun onLost(network: Network) {
            publishState(getNetworkState())
        }
    }

    override fun startListening() {
        // Registration failures are only printed, so the caller gets no error and simply receives
        // no updates.
        try {
            // Регистрируем коллбек
            connectivityManager?.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        }
    }

    override fun stopListening() {
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @SuppressLint("NewApi")
    override fun getNetworkState(): NetworkState {
        // Null when there is no active network or no manager; both map to NotConnectedState.
        // Connected alone does not mean internet access.
        val capabilities =
            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        return if (capabilities != null) {
            NetworkState.ConnectedState.Connected(capabilities)
        } else {
            NetworkState.NotConnectedState
        }
    }

    companion object : SafeLazy<ConnectivityProviderManager, ConnectivityManager?>(::ConnectivityProviderManager)
}
