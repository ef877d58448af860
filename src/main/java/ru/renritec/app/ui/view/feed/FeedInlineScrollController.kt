/*
 * Remembers each inline row's last focused index, keyed by the feed item's uniqueId, while holders
 * are recycled. FeedAdapter calls saveScrollState on detach and restoreScrollState on bind.
 * Holders whose view is not a FeedInlineView, or that have no presenter or id, are skipped.
 */
package ru.renritec.app.ui.view.feed

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

/**
 * Контроллер отвечающий за хранение настроек прокрутки inline фида
 */
class FeedInlineScrollController {

    private val scrollStateMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Восстанавливает сохранённую позицию прокрутки
     */
    fun restoreScrollState(holder: BaseResourceHolder) {

        (holder.itemView as? FeedInlineView)?.also { feedInlineView ->
            if (holder.presenter == null) {
                return@also
            }
            val feedItemId = holder.presenter?.feedItem?.uniqueId()

            feedItemId?.also {
                // An id never saved starts at position 0.
                val savedPosition = scrollStateMap.getOrDefault(feedItemId, 0)
                // Also set as lastFocusIndex, so a later requestFocus on the row targets the same
                // item.
                feedInlineView.lastFocusIndex = savedPosition
                feedInlineView.scrollToPosition(savedPosition)
            }
        }
    }

    fun saveScrollState(holder: BaseResourceHolder) {
        (holder.itemView as? FeedInlineView)?.also { feedInlineView ->
            if (holder.presenter == null) {
                return@also
            }
            val feedItemId = holder.presenter?.feedItem?.uniqueId()

            feedItemId?.also {
                scrollStateMap[feedItemId] = feedInlineView.lastFocusIndex
            }
        }
    }
}
