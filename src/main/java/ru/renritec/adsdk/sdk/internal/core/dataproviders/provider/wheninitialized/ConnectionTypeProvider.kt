/*
 * Computes the connection type on each read of data. It takes the active network's capabilities
 * from ConnectivityManager and maps the transport to a ConnectionType; for cellular, it maps
 * TelephonyManager's data network type to a generation. Any exception inside is caught and reads
 * as null.
 */
package ru.renritec.adsdk.sdk.internal.core.dataproviders.provider.wheninitialized

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import ru.renritec.adsdk.api.dataproviders.model.base.DataProvider

/**
 * Тип текущего подключения; доступен после инициализации SDK с контекстом приложения.
 */
internal class ConnectionTypeProvider(context: Context) : DataProvider<ConnectionTypeProvider.ConnectionType?> {

    private val appContext = context.applicationContext

    enum class ConnectionType {
        UNKNOWN, ETHERNET, WIFI, CELLULAR_UNKNOWN, CELLULAR_2G, CELLULAR_3G, CELLULAR_4G, CELLULAR_5G,
    }

    override val data: ConnectionType?
        @SuppressLint("MissingPermission")
        get() = runCatching {
            // Because runCatching is inline, this return is non-local: a missing service or absent
            // capabilities make the whole getter return null, not UNKNOWN.
            val manager = appContext.getSystemService(ConnectivityManager::class.java) ?: return null
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return null
            // Transports are tested in this order, so a network that reports both ethernet and
            // Wi-Fi reads as ETHERNET.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType()
                else -> ConnectionType.UNKNOWN
            }
        }.getOrNull()

    @SuppressLint("MissingPermission")
    private fun cellularType(): ConnectionType {
        val telephony = appContext.getSystemService(TelephonyManager::class.java)
        // A null TelephonyManager or any exception thrown while reading gives null, which lands in
        // CELLULAR_UNKNOWN, as does any network type not listed here.
        return when (runCatching { telephony?.dataNetworkType }.getOrNull()) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> ConnectionType.CELLULAR_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSPA -> ConnectionType.CELLULAR_3G
            TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.CELLULAR_4G
            TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.CELLULAR_5G
            else -> ConnectionType.CELLULAR_UNKNOWN
        }
    }
}
