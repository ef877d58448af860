/*
 * Defines the fixed set of analytics events for the profile screen, each a singleton object
 * passing constant group, category, action and label values to AnalyticsEvent. The base
 * constructor always sets screenName from AnalyticsScreen.Profile, so no subclass can choose
 * another screen.
 */
package ru.renritec.app.manager.analytics.profile

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

/**
 * eventGroup is the only required parameter; all others default to null.
 */
sealed class ProfileEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null
) : AnalyticsEvent(
    forceEventName = forceEventName,
    eventAction = eventAction,
    eventGroup = eventGroup,
    eventCategory = eventCategory,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName = AnalyticsScreen.Profile.screenName
) {

    object ScreenShown : ProfileEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
    )

    /**
     * Click events leave forceEventName null, unlike ScreenShown, and differ from each other only
     * in action and label.
     */
    object LogoutClick : ProfileEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "button_click",
        eventLabel = "vyiti_iz_akkaunta",
    )

    object JuridicalInformationClick : ProfileEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "element_click",
        eventLabel = "uridicheskaya_informaciya",
    )
}
