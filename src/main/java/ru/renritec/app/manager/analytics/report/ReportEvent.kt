/*
 * Defines analytics events for the two report form variants, individual and legal entity. Every
 * base parameter is optional and each subclass passes its own screenName, so one base serves both
 * screens. The two page-view objects fix their screen name, while ScreenScrolled is a class taking
 * its label and screen at construction.
 */
package ru.renritec.app.manager.analytics.report

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

sealed class ReportEvent(
    forceEventName: String? = null,
    eventGroup: String? = null,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String? = null,
) : AnalyticsEvent(
    forceEventName = forceEventName,
    eventAction = eventAction,
    eventGroup = eventGroup,
    eventCategory = eventCategory,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName =  screenName
) {

    object IndividualEntityScreenShown : ReportEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.ReportForm.IndividualEntity.screenName
    )

    object LegalEntityScreenShown : ReportEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.ReportForm.LegalEntity.screenName
    )

    /**
     * A new instance is built per scroll because percent and screenName vary between calls;
     * percent becomes eventLabel.
     */
    class ScreenScrolled(
        percent: String,
        screenName: String,
    ) : ReportEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "scroll",
        eventLabel = percent,
        screenName = screenName
    )
}
