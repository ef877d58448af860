/*
 * Turns each scroll depth point into an analytics event and hands it to AnalyticsManager, tagged
 * with the screen name given at construction. The action, group and category never change; only
 * the label follows the percent.
 */
package ru.renritec.multiplatform.shared.analytics.scrolltracker.implementation

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.AnalyticsScrollTracker as ScrollTracker

/**
 * Sends "content scroll" events of [screenName], labelled like "25_percent".
 */
class AnalyticsScrollTracker(
    private val analyticsManager: AnalyticsManager,
    private val screenName: String,
) : ScrollTracker {
    override fun track(percent: ScrolledPercent) {
        analyticsManager.trackEvent(ScreenScrolledEvent(percent, screenName))
    }

    /**
     * A new event is built on every call, with no event context; for PERCENT_75 the label becomes
     * "75_percent".
     */
    private class ScreenScrolledEvent(percent: ScrolledPercent, screenName: String) : AnalyticsEvent(
        eventAction = "scroll",
        eventGroup = "event",
        eventCategory = "content",
        eventLabel = "${percent.percent}_percent",
        eventContext = null,
        screenName = screenName,
    )
}
