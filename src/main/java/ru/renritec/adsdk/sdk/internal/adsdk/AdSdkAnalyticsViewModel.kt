/*
 * Passes on the analytics repository's event flow and stamps each event's params with an SDK
 * version as the event goes through. initialize reads that version from the data providers
 * repository, so events emitted before initialize carry the initial default. AdSdk calls
 * initialize after the data providers are set up.
 */
package ru.renritec.adsdk.sdk.internal.adsdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import ru.renritec.adsdk.api.analytics.AdSdkAnalyticsApi
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.core.analytics.model.AdAnalyticsEventInternal
import ru.renritec.adsdk.sdk.internal.core.analytics.repository.AnalyticsRepository
import ru.renritec.adsdk.sdk.internal.core.dataproviders.repository.DataProvidersRepository

internal class AdSdkAnalyticsViewModel : AdSdkAnalyticsApi {

    private val analyticsRepository: AnalyticsRepository by lazy {
        Di.Repository.analyticsRepository
    }
    private val dataProvidersRepository: DataProvidersRepository by lazy {
        Di.Repository.dataProvidersRepository
    }

    private var sdkVersion: String = ""

    val analyticsEventsFlow: Flow<AdAnalyticsEventInternal> = analyticsRepository.analyticsEventsFlow
        .onEach {
            it.params.sdkVersion = sdkVersion
        }

    fun initialize() {
        // If the version provider is missing or its data is null, orEmpty stores an empty version.
        sdkVersion = dataProvidersRepository.sdkVersionProvider?.data.orEmpty()
    }
}
