/*
 * Defines the paid subscriptions analytics events as a closed set of AnalyticsEvent subtypes, each
 * fixing its name, group and screen.
 */
package ru.renritec.app.manager.analytics.paidsubscriptions

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

/**
 * Arguments go to AnalyticsEvent by position: the name first, the group third and the screen name
 * last, with the four other slots null.
 */
sealed class PaidSubscriptionsEvent(
    forceEventName: String,
    eventGroup: String,
    screenName: String,
) : AnalyticsEvent(
    forceEventName,
    null,
    eventGroup,
    null,
    null,
    null,
    screenName,
) {

    /**
     * Событие отображения экрана платных подписок
     */
    object ScreenShown : PaidSubscriptionsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.PaidSubscriptions.screenName,
    )
}
