/*
 * Contract for reporting that the search results screen was shown and that a search succeeded.
 */
package ru.renritec.app.ui.fragment.search.results.analytics

import ru.renritec.app.ui.fragment.search.start.SearchSource

interface SearchResultsEventTracker {
    fun onScreenShown()
    fun onSuccessSearch(searchSource: SearchSource, searchPhrase: String)
}
