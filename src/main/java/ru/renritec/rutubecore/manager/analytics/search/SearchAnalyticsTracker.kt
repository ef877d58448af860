/*
 * Reports a search icon tap, with the author ids as one nullable string.
 */
package ru.renritec.rutubecore.manager.analytics.search

interface SearchAnalyticsTracker {
    fun onSearchIconClick(authorIds: String?)
}
