package ru.renritec.analytics.core.manager

import ru.renritec.analytics.core.data.DefaultParamsProvider
import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.platforms.AnalyticsPlatform

class AnalyticsManagerImpl(
    private val platforms: List<AnalyticsPlatform>
) : AnalyticsManager {

    private var defaultParamsProvider: DefaultParamsProvider? = null

    /**
     * Each platform is initialised once, in list order, before any event can be tracked.
     */
    init {
        for (platform in platforms) {
            platform.initPlatform()
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // The provider is read on every event, so one attached later affects later events; without
        // one, platforms get an empty array. Parameters without a value are left out.
        val defaultParams = defaultParamsProvider?.getCommonParametersAsArray()
            ?.mapNotNull { (key, value) -> value?.let { key to it } }?.toTypedArray() ?: arrayOf()
        for (platform in platforms) {
            platform.trackEvent(event, defaultParams)
        }
    }

    override fun attachDefaultParamsProvider(provider: DefaultParamsProvider) {
        defaultParamsProvider = provider
    }
}
