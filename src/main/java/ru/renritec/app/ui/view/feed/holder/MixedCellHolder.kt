/*
 * Passes a default feed item straight to the root view, which must be a MixedView, or the field's
 * cast fails at construction.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.MixedView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.mixed.MixedCellView

class MixedCellHolder(view: View) : BaseResourceHolder(view), MixedCellView {
    private val mixedView = view as MixedView

    override fun setItem(feedItem: DefaultFeedItem) {
        mixedView.setData(feedItem)
    }
}
