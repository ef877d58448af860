/*
 * Sends the fixed SearchEvent objects through an AnalyticsManager. Only onScreenShown also updates
 * the AnalyticsScreenHolder, setting it to the Search screen before tracking the pageview.
 */
package ru.renritec.app.ui.fragment.search.start.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

class SearchEventTrackerImpl(private val screenHolder: AnalyticsScreenHolder, private val analyticsManager: AnalyticsManager) : SearchEventTracker {

    override fun onScreenShown() {
        screenHolder.setScreen(AnalyticsScreen.Search)
        analyticsManager.trackEvent(SearchEvent.ScreenShown)
    }

    /**
     * Each click method sends the same singleton event every time, with no details of the clicked
     * item.
     */
    override fun onSuggestionClick() {
        analyticsManager.trackEvent(SearchEvent.SuggestionClick)
    }

    override fun onRecentHistoryClick() {
        analyticsManager.trackEvent(SearchEvent.RecentHistoryClick)
    }

    override fun onClearHistoryClick() {
        analyticsManager.trackEvent(SearchEvent.ClearHistoryClick)
    }
}
