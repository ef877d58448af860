package ru.renritec.rutubecore.ui.listeners.recycler

import androidx.recyclerview.widget.RecyclerView
import ru.renritec.rutubecore.analytics.FeedRecCard
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.FeedAdapter

/**
 * Indices count only the DefaultFeedItem entries, not adapter positions, and the range is
 * inclusive. For example, with [Default, Other, Default] and range 1..1, the third item is
 * returned with index 1. If firstIndex > lastIndex, the result is empty.
 */
fun List<FeedItem>.getRecCardSublist(
    firstIndex: Int,
    lastIndex: Int
): List<FeedRecCard> =
    filterIsInstance<DefaultFeedItem>()
        .mapIndexedNotNull { itemIndex, item ->
            if (itemIndex in firstIndex..lastIndex) {
                // A null title or id is sent as an empty string.
                FeedRecCard(
                    itemIndex,
                    item.resource.title ?: "",
                    item.resource.id ?: ""
                )
            } else {
                null
            }
        }

fun RecyclerView.addCustomScrollListener(
    adapter: FeedAdapter?,
    layoutManager: RecyclerView.LayoutManager?,
    scrollSource: RecyclerScrollListener.ScrollSource?
) {
    // With either one null, no listener is attached. The layout manager is only checked here,
    // never passed on.
    if (adapter == null || layoutManager == null) {
        return
    }
    addOnScrollListener(RecyclerScrollListener(adapter, this, scrollSource))
}
