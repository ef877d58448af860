/*
 * Reports search results analytics through an AnalyticsManager. When the screen is shown, it also
 * records the current screen in the AnalyticsScreenHolder.
 */
package ru.renritec.app.ui.fragment.search.results.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.ui.fragment.search.start.SearchSource
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

class SearchResultsEventTrackerImpl(private val screenHolder: AnalyticsScreenHolder, private val analyticsManager: AnalyticsManager) : SearchResultsEventTracker {

    override fun onScreenShown() {
        screenHolder.setScreen(AnalyticsScreen.SearchResults)
        analyticsManager.trackEvent(SearchResultsEvent.ScreenShown)
    }

    override fun onSuccessSearch(searchSource: SearchSource, searchPhrase: String) {
        // The when is exhaustive over SearchSource, so a new source will not compile until it gets
        // a label. KEYBOARD and INTENT share the same label.
        val context = when (searchSource) {
            SearchSource.KEYBOARD -> "tekstovyi_poisk"
            SearchSource.RECENT_HISTORY -> "istoriya_poiska"
            SearchSource.SUGGESTION -> "saddzhest"
            SearchSource.VOICE -> "golosovoi_poisk"
            SearchSource.INTENT -> "tekstovyi_poisk"
        }
        // The phrase is attached only for VOICE: a voice search for "cats" sends "cats", while a
        // keyboard search sends null.
        analyticsManager.trackEvent(SearchResultsEvent.SuccessSearch(eventContext = context, searchPhrase = searchPhrase.takeIf { searchSource == SearchSource.VOICE }))
    }
}
