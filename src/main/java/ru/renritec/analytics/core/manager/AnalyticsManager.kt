/*
 * Contract for tracking analytics events and attaching a provider of default parameters.
 */
package ru.renritec.analytics.core.manager

import ru.renritec.analytics.core.data.DefaultParamsProvider
import ru.renritec.analytics.core.event.AnalyticsEvent

interface AnalyticsManager {
    fun trackEvent(event: AnalyticsEvent)

    fun attachDefaultParamsProvider(provider: DefaultParamsProvider)
}
