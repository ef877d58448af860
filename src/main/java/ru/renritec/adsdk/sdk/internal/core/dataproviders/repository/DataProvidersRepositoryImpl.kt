/*
 * Serves each provider by reading a fixed key from the injected data source on every access, so
 * nothing is cached and later changes show at once. initialize stores the device id, app id, app
 * type, carrier name and connection type. userId, advertisingId, playerSurfaceSize and sdkVersion
 * are never stored here, so they read whatever the data source holds under their keys.
 */
package ru.renritec.adsdk.sdk.internal.core.dataproviders.repository

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Size
import ru.renritec.adsdk.api.dataproviders.model.AdvertisingIdProvider
import ru.renritec.adsdk.api.dataproviders.model.DeviceIdProvider
import ru.renritec.adsdk.api.dataproviders.model.UserIdProvider
import ru.renritec.adsdk.api.dataproviders.model.base.DataProvider
import ru.renritec.adsdk.sdk.internal.core.dataproviders.datasource.DataProvidersDataSource
import ru.renritec.adsdk.sdk.internal.core.dataproviders.provider.wheninitialized.ConnectionTypeProvider

/**
 * The generic casts only check that a stored value is a DataProvider, so a provider of the wrong
 * data type fails later, where its data is used; the casts to the named provider interfaces are
 * checked at once.
 */
@Suppress("UNCHECKED_CAST")
internal class DataProvidersRepositoryImpl(
    private val localDataSource: DataProvidersDataSource,
) : DataProvidersRepository {

    override val userIdProvider get() = localDataSource.get(USER_ID) as UserIdProvider?
    override val deviceIdProvider get() = localDataSource.get(DEVICE_ID) as DeviceIdProvider?
    override val advertisingIdProvider get() = localDataSource.get(ADVERTISING_ID) as AdvertisingIdProvider?
    override val appIdProvider get() = localDataSource.get(APP_ID) as DataProvider<String>?
    override val appTypeProvider get() = localDataSource.get(APP_TYPE) as DataProvider<String>?
    override val playerSurfaceSizeProvider get() = localDataSource.get(PLAYER_SURFACE_SIZE) as DataProvider<Size?>?
    override val carrierNameProvider get() = localDataSource.get(CARRIER_NAME) as DataProvider<String?>?
    override val connectionTypeProvider get() =
        localDataSource.get(CONNECTION_TYPE) as DataProvider<ConnectionTypeProvider.ConnectionType?>?
    override val sdkVersionProvider get() = localDataSource.get(SDK_VERSION) as DataProvider<String>?

    @SuppressLint("HardwareIds")
    override fun initialize(application: Application) {
        // A null ANDROID_ID becomes an empty string; the value is read once here, so every later
        // read of this provider returns the same value.
        val deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        localDataSource.set(DEVICE_ID, object : DeviceIdProvider { override val data = deviceId })
        localDataSource.set(APP_ID, provider(application.packageName))
        localDataSource.set(APP_TYPE, provider(APP_TYPE_ANDROID))
        // Unlike the fixed-value providers, this one queries TelephonyManager on every read and
        // gives null when that service is absent.
        localDataSource.set(CARRIER_NAME, object : DataProvider<String?> {
            override val data get() = application.getSystemService(TelephonyManager::class.java)?.networkOperatorName
        })
        localDataSource.set(CONNECTION_TYPE, ConnectionTypeProvider(application))
    }

    private fun provider(value: String) = object : DataProvider<String> { override val data = value }

    /**
     * Keys into the data source for the providers above; APP_TYPE_ANDROID is the stored app type
     * value, not a key.
     */
    private companion object {
        const val USER_ID = "userId"
        const val DEVICE_ID = "deviceId"
        const val ADVERTISING_ID = "advertisingId"
        const val APP_ID = "appId"
        const val APP_TYPE = "appType"
        const val PLAYER_SURFACE_SIZE = "playerSurfaceSize"
        const val CARRIER_NAME = "carrierName"
        const val CONNECTION_TYPE = "connectionType"
        const val SDK_VERSION = "sdkVersion"
        const val APP_TYPE_ANDROID = "android"
    }
}
