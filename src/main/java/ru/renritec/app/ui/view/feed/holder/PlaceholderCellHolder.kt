/*
 * Puts a placeholder item's text into the cpTitle TextView.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import android.widget.TextView
import ru.renritec.app.R
import ru.renritec.rutubecore.model.feeditems.tv.PlaceholderFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.placeholder.PlaceholderCellView

class PlaceholderCellHolder(view: View) : BaseResourceHolder(view), PlaceholderCellView {

    override fun setItem(feedItem: PlaceholderFeedItem) {
        // The TextView is looked up on every setItem rather than cached in a field.
        itemView.findViewById<TextView>(R.id.cpTitle).text = feedItem.placeholder
    }
}
