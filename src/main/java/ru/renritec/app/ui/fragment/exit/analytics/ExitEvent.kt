/*
 * Defines the exit screen's analytics events as fixed singletons of AnalyticsEvent. Each one gets
 * the exit screen's name through the base constructor, so no subclass passes it itself.
 */
package ru.renritec.app.ui.fragment.exit.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

internal sealed class ExitEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
) : AnalyticsEvent(
    forceEventName = forceEventName,
    eventGroup = eventGroup,
    eventCategory = eventCategory,
    eventAction = eventAction,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName = AnalyticsScreen.Exit.screenName,
) {
    /**
     * This is the only event that forces its name, to pageview. It carries no category, action,
     * label or context.
     */
    object ScreenShown : ExitEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        eventCategory = null,
        eventAction = null,
        eventLabel = null,
        eventContext = null,
    )

    object LeaveClick : ExitEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "uzhe_uhodite",
        eventContext = "vyiti",
    )

    /**
     * It has the same fields as LeaveClick except eventContext, which is the only value that tells
     * a stay from a leave.
     */
    object StayClick : ExitEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "uzhe_uhodite",
        eventContext = "ostatsya",
    )
}
