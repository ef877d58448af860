/*
 * Contract for a card view that receives one whole FeedItem to display itself from.
 */
package ru.renritec.rutubecore.ui.adapter.feed.card

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface CardView : BaseResourceView {
    fun setItem(feedItem: FeedItem)
}
