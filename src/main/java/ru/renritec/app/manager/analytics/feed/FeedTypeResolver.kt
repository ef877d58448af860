/*
 * Maps a feed item to a FeedType for click analytics, mostly by its cell style. A subcategory is
 * detected instead by the item's runtime type and a catalog id. getFeedType tries the checks in a
 * fixed order and returns null when none matches.
 */
package ru.renritec.app.manager.analytics.feed

import ru.renritec.app.network.style.CellStyleImpl
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem

class FeedTypeResolver {

    /**
     * The first match wins. For example, a TabsFeedItem with Promo style and a non-null
     * catalogCategoryId resolves to CATALOG_CATEGORY, not CATALOG_SUBCATEGORY.
     */
    fun getFeedType(feedItem: FeedItem): FeedType? = when {
        isCatalogCategory(feedItem) -> FeedType.CATALOG_CATEGORY
        isCatalogSubcategory(feedItem) -> FeedType.CATALOG_SUBCATEGORY
        isChannel(feedItem) -> FeedType.CHANNEL
        isPlaylist(feedItem) -> FeedType.PLAYLIST
        isVideo(feedItem) -> FeedType.VIDEO
        else -> null
    }

    fun isCatalogCategory(feedItem: FeedItem): Boolean {
        return feedItem.cellStyle == CellStyleImpl.Promo
    }

    fun isCatalogSubcategory(feedItem: FeedItem): Boolean {
        // The type check smart-casts feedItem, so catalogCategoryId is read only on TabsFeedItem
        // instances.
        return feedItem is TabsFeedItem && feedItem.catalogCategoryId != null
    }

    fun isChannel(feedItem: FeedItem): Boolean {
        // The list is rebuilt on every call, and membership uses equals on the cell style.
        return listOf(
            CellStyleImpl.Card,
            CellStyleImpl.PromoInline,
            CellStyleImpl.SubscriptionTvCell,
            CellStyleImpl.SubscriptionRoundedTvCell,
            CellStyleImpl.SubscriptionRoundedTvCellInline
        ).contains(feedItem.cellStyle)
    }

    fun isPlaylist(feedItem: FeedItem): Boolean {
        return feedItem.cellStyle == CellStyleImpl.Playlist
    }

    fun isVideo(feedItem: FeedItem): Boolean {
        return listOf(
            CellStyleImpl.PlaylistVideo,
            CellStyleImpl.VideoFeed,
            CellStyleImpl.VideoFeedMini,
            CellStyleImpl.VideoFeedInline,
            CellStyleImpl.VideoFeedAlter
        ).contains(feedItem.cellStyle)
    }
}
