/*
 * Defines the analytics events of the search start screen as singleton objects, each a fixed set
 * of AnalyticsEvent fields with the Search screen name. Unlike the results events, these cannot
 * pass extra parameters.
 */
package ru.renritec.app.ui.fragment.search.start.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

abstract class SearchEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String,
) : AnalyticsEvent(forceEventName, eventAction, eventGroup, eventCategory, eventLabel, eventContext, screenName) {

    object ScreenShown : SearchEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.Search.screenName
    )

    /**
     * Shares its category and action with RecentHistoryClick; only the label tells the two apart.
     */
    object SuggestionClick : SearchEvent(
        eventGroup = "event",
        eventCategory = "search",
        eventAction = "element_click",
        eventLabel = "saddzhest",
        screenName = AnalyticsScreen.Search.screenName
    )

    object RecentHistoryClick : SearchEvent(
        eventGroup = "event",
        eventCategory = "search",
        eventAction = "element_click",
        eventLabel = "istoriya_poiska",
        screenName = AnalyticsScreen.Search.screenName
    )

    /**
     * Has the same label as RecentHistoryClick and is distinguished by the button_click action and
     * its context value.
     */
    object ClearHistoryClick : SearchEvent(
        eventGroup = "event",
        eventCategory = "search",
        eventAction = "button_click",
        eventLabel = "istoriya_poiska",
        eventContext = "ochistit",
        screenName = AnalyticsScreen.Search.screenName
    )
}
