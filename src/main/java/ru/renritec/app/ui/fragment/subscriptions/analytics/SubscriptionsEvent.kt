/*
 * Defines the subscriptions screen's analytics events as singleton subclasses of AnalyticsEvent.
 */
package ru.renritec.app.ui.fragment.subscriptions.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

/**
 * Passes the name, group and screen name through to AnalyticsEvent and null for its other four
 * arguments.
 */
internal abstract class SubscriptionsEvent(
    forceEventName: String,
    eventGroup: String,
    screenName: String
) : AnalyticsEvent(
    forceEventName,
    null,
    eventGroup,
    null,
    null,
    null,
    screenName
) {

    /**
     * Событие открытия страницы
     */
    object ScreenShown : SubscriptionsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.SubscriptionsTv.screenName
    )
}
