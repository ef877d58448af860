/*
 * Implements the data providers API by passing the Application to the data providers repository,
 * which is fetched from Di on first use.
 */
package ru.renritec.adsdk.sdk.internal.adsdk

import android.app.Application
import ru.renritec.adsdk.api.dataproviders.AdSdkDataProvidersApi
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.core.dataproviders.repository.DataProvidersRepository

internal class AdSdkDataProvidersViewModel : AdSdkDataProvidersApi {
    private val dataProvidersRepository: DataProvidersRepository by lazy {
        Di.Repository.dataProvidersRepository
    }

    internal fun initialize(application: Application) {
        dataProvidersRepository.initialize(application)
    }
}
