/*
 * Backs a feed cell for item types that have no dedicated view, and keeps no typed view reference.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.unsupported.UnsupportedCellView

class UnsupportedCellHolder(view: View) : BaseResourceHolder(view), UnsupportedCellView {

    /**
     * Accepts any FeedItem subtype, so items of any kind can bind here without a cast.
     */
    override fun setItem(feedItem: FeedItem) {
        // nothing
    }
}
