/*
 * Catalog cell contract, taking a DefaultFeedItem rather than any feed item.
 */
package ru.renritec.rutubecore.ui.adapter.feed.catalogListItem

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface CatalogListItemCellView : BaseResourceView {
    fun setItem(feedItem: DefaultFeedItem)
}
