/*
 * Holds the found feed items and whether loading is still underway.
 */
package ru.renritec.app.ui.fragment.search.results

import ru.renritec.rutubecore.model.feeditems.FeedItem

data class SearchResultViewState(
    val results: List<FeedItem> = emptyList(),
    val isLoading: Boolean = true,
)
