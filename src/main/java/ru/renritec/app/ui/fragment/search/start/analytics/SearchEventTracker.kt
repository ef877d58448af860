/*
 * Contract for reporting that the search screen was shown and that suggestions or history were
 * clicked.
 */
package ru.renritec.app.ui.fragment.search.start.analytics

interface SearchEventTracker {
    fun onScreenShown()
    fun onSuggestionClick()
    fun onRecentHistoryClick()
    fun onClearHistoryClick()
}
