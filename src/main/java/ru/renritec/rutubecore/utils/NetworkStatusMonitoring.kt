/*
 * Records connectivity events into an in-memory text log. startMonitoring registers one lazily
 * created callback with the ConnectivityManager. Each callback appends a block holding the event
 * name, its parameters, the current Wi-Fi state and a separator line. monitoringLogs reads the
 * buffer as a string. release unregisters the callback and empties the buffer.
 */
package ru.renritec.rutubecore.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat

class NetworkStatusMonitoring(
    context: Context
) {
    private val wifiManager = ContextCompat.getSystemService(context, WifiManager::class.java)
    private val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    /**
     * The same instance must be passed to both register and unregister, because unregistration
     * matches the callback registered earlier.
     */
    private val networkCallback by lazy(LazyThreadSafetyMode.NONE) { NetworkCallbackObserver() }

    /**
     * StringBuffer synchronises appends, which matters because callbacks arrive on a system thread
     * while monitoringLogs may be read from another.
     */
    private val logBuffer = StringBuffer()
    val monitoringLogs: String
        get() {
            return logBuffer.toString()
        }

    fun startMonitoring() {
        // Any exception from registration is swallowed, and so is the case where either system
        // service is missing.
        runCatching {
            val networkRequestBuilder = NetworkRequest.Builder()
            connectivityManager?.registerNetworkCallback(networkRequestBuilder.build(), networkCallback)
        }
    }

    fun stopMonitoring() {
        // Unregistering a callback that was never registered throws in the platform. Here that
        // exception is swallowed.
        runCatching {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        }
    }

    fun clearMonitoringLogs() {
        logBuffer.setLength(0)
    }

    fun release() {
        stopMonitoring()
        clearMonitoringLogs()
    }

    /**
     * Puts each entry on its own line with a trailing space. For example: "onLosing ", then
     * "max_ms_to_live=3000 ", then "wifi_status=enabled ", then the dashed separator.
     */
    private fun writeLog(systemMethod: String, additionalParams: Array<out String>) {
        logBuffer.append("$systemMethod ").append("\n")
        additionalParams.forEach { param ->
            logBuffer.append("$param ").append("\n")
        }
        logBuffer.append("--------------------------------- ").append("\n")
    }

    private fun buildParam(systemMethod: String, param: String): String {
        return "$systemMethod=$param"
    }

    private fun getWifiConnectionStatusParam(): String {
        // A null WifiManager falls to the else branch and yields "indefinite_state:null".
        return when (val wifiState = wifiManager?.wifiState) {
            WifiManager.WIFI_STATE_ENABLED -> buildParam("wifi_status", "enabled")
            WifiManager.WIFI_STATE_ENABLING -> buildParam("wifi_status", "enabling")
            WifiManager.WIFI_STATE_DISABLING -> buildParam("wifi_status", "disabling")
            WifiManager.WIFI_STATE_DISABLED -> buildParam("wifi_status", "disable")
            WifiManager.WIFI_STATE_UNKNOWN -> buildParam("wifi_status", "unknown")
            else -> buildParam("wifi_status", "indefinite_state:$wifiState")
        }
    }

    companion object {}

    /**
     * An inner class, so each callback writes to the enclosing instance's buffer and reads its
     * WifiManager.
     */
    inner class NetworkCallbackObserver : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            writeLog(
                "onAvailable",
                arrayOf(
                    getWifiConnectionStatusParam()
                )
            )
        }

        override fun onLost(network: Network) {
            writeLog(
                "onLost",
                arrayOf(
                    getWifiConnectionStatusParam()
                )
            )
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            writeLog(
                "onCapabilitiesChanged",
                arrayOf(
                    buildParam("capabilities", "$networkCapabilities"),
                    getWifiConnectionStatusParam()
                )
            )
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            writeLog(
                "onLosing",
                arrayOf(
                    buildParam("max_ms_to_live", "$maxMsToLive"),
                    getWifiConnectionStatusParam()
                )
            )
        }

        override fun onUnavailable() {
            super.onUnavailable()
            writeLog(
                "onUnavailable",
                arrayOf(
                    getWifiConnectionStatusParam()
                )
            )
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            writeLog(
                "onLinkPropertiesChanged",
                arrayOf(
                    buildParam("link_properties", "$linkProperties"),
                    getWifiConnectionStatusParam()
                )
            )
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            writeLog(
                "onBlockedStatusChanged",
                arrayOf(
                    buildParam("blocked", "$blocked"),
                    getWifiConnectionStatusParam()
                )
            )
        }
    }
}
