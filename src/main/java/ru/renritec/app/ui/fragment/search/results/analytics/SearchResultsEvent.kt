/*
 * Defines the analytics events sent from the search results screen as subclasses of
 * AnalyticsEvent: a fixed pageview object and a successful-search event built per call. Both carry
 * the SearchResults screen name, and extra key-value pairs reach the superclass through the
 * vararg.
 */
package ru.renritec.app.ui.fragment.search.results.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

abstract class SearchResultsEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String,
    vararg params: Pair<String, Any?>,
) : AnalyticsEvent(forceEventName, eventAction, eventGroup, eventCategory, eventLabel, eventContext, screenName, *params) {

    object ScreenShown : SearchResultsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.SearchResults.screenName
    )

    /**
     * Built fresh for each search. When searchPhrase is null, the event_element_link pair is still
     * passed, with a null value.
     */
    class SuccessSearch(eventContext: String, searchPhrase: String? = null) : SearchResultsEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "search",
        eventAction = "success",
        eventLabel = "podtverzhdenie_poiskovogo_zaprosa",
        eventContext = eventContext,
        screenName = AnalyticsScreen.SearchResults.screenName,
        "event_element_link" to searchPhrase
    )
}
