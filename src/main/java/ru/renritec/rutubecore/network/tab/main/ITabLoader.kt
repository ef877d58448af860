/*
 * Contract for a paged tab feed: its current items and sources, checks for live items, a running
 * load and further pages, and callback-based loading that can skip the cache.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface ITabLoader: ObservableTabLoader {

    val items: List<FeedItem>
    val sources: List<RtFeedSource>
    fun hasLiveItems(): Boolean

    fun isWorking(): Boolean
    fun haveMore(): Boolean
    fun loadMoreItems(onFinish: (List<FeedItem>?) -> Unit)
    fun loadMoreItems(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit)
}
