/*
 * A backend that is initialised first, then sent each event with non-null default parameters.
 */
package ru.renritec.analytics.core.platforms

import ru.renritec.analytics.core.event.AnalyticsEvent

interface AnalyticsPlatform {
    fun initPlatform()
    fun trackEvent(event: AnalyticsEvent, defaultParams: Array<Pair<String, String>>)
}
