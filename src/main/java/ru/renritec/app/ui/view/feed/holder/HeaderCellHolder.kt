/*
 * Shows a feed section title and its highlight in one TextView: setItem fills both, while bind
 * refreshes only the highlight.
 */
package ru.renritec.app.ui.view.feed.holder

import android.widget.TextView
import android.view.View
import ru.renritec.app.R
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.header.HeaderCellView

class HeaderCellHolder(view: View) : BaseResourceHolder(view), HeaderCellView {
    private val chTitle = itemView.findViewById<TextView>(R.id.chTitle)

    override fun setItem(feedItem: DecoratorFeedItem) {
        // A null feed source sets null text, which TextView shows as empty.
        chTitle.text = feedItem.feedSource?.title
        chTitle.isSelected = feedItem.highlighted
    }

    /**
     * Only selection changes here, so the title set earlier by setItem stays as it was.
     */
    override fun bind(feedItem: DecoratorFeedItem) {
        chTitle.isSelected = feedItem.highlighted
    }
}
