/*
 * Shows the history section title and sends taps on its clear-history button to the row's own
 * click handling.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import android.widget.TextView
import ru.renritec.app.R
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.header.HeaderHistoryCellView

class HeaderHistoryCellHolder(view: View) : BaseResourceHolder(view), HeaderHistoryCellView {
    override fun setItem(feedItem: DecoratorFeedItem) {
        itemView.run {
            findViewById<TextView>(R.id.chhTitle).text = feedItem.feedSource?.title
            // The tap is forwarded through itemView.callOnClick, so whatever listener is set on
            // the row view does the clearing; with none set the tap does nothing. Each setItem
            // replaces this listener.
            findViewById<View>(R.id.chhClearHistoryBtn).setOnClickListener {
                itemView.callOnClick()
            }
        }
    }
}
