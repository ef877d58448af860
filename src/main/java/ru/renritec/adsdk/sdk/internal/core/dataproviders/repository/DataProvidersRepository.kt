/*
 * Declares read access to the SDK's data providers, one property per provider, plus initialize for
 * those built from the application.
 */
package ru.renritec.adsdk.sdk.internal.core.dataproviders.repository

import android.app.Application
import android.util.Size
import ru.renritec.adsdk.api.dataproviders.model.AdvertisingIdProvider
import ru.renritec.adsdk.api.dataproviders.model.DeviceIdProvider
import ru.renritec.adsdk.api.dataproviders.model.UserIdProvider
import ru.renritec.adsdk.api.dataproviders.model.base.DataProvider
import ru.renritec.adsdk.sdk.internal.core.dataproviders.provider.wheninitialized.ConnectionTypeProvider

internal interface DataProvidersRepository {
    /**
     * Every property is nullable, so readers must handle a provider that has not been set, and a
     * provider's own data may also be null where its type allows.
     */
    val userIdProvider: UserIdProvider?
    val deviceIdProvider: DeviceIdProvider?
    val advertisingIdProvider: AdvertisingIdProvider?
    val appIdProvider: DataProvider<String>?
    val appTypeProvider: DataProvider<String>?
    val playerSurfaceSizeProvider: DataProvider<Size?>?
    val carrierNameProvider: DataProvider<String?>?
    val connectionTypeProvider: DataProvider<ConnectionTypeProvider.ConnectionType?>?
    val sdkVersionProvider: DataProvider<String>?

    /** Заводит поставщиков, которым нужен контекст приложения. */
    fun initialize(application: Application)
}
