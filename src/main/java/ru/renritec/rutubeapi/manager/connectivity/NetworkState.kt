/*
 * Models connectivity as not connected, or connected with an internet flag taken from
 * NetworkCapabilities or from legacy NetworkInfo. hasInternet() reduces this to a boolean, false
 * for NotConnectedState.
 */
package ru.renritec.rutubeapi.manager.connectivity

import android.net.NetworkCapabilities
import android.net.NetworkInfo

sealed class NetworkState {
    fun hasInternet(): Boolean =
        when (this) {
            is ConnectedState -> hasInternet
            else -> false
        }

    sealed class ConnectedState(val hasInternet: Boolean) : NetworkState() {

        data class Connected(val capabilities: NetworkCapabilities) :
            ConnectedState(hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))

        /**
         * A network that is still connecting counts as having internet.
         */
        data class ConnectedLegacy(val networkInfo: NetworkInfo) :
            ConnectedState(hasInternet = networkInfo.isConnectedOrConnecting)
    }

    object NotConnectedState : NetworkState()
}
