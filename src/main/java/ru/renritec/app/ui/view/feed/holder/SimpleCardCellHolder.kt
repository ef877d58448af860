/*
 * Shows a feed item in a simple card cell by forwarding each setItem call to the wrapped
 * SimpleCardView.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.SimpleCardView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.simplecard.SimpleCardCellView

class SimpleCardCellHolder(view: View) : BaseResourceHolder(view), SimpleCardCellView {

    /**
     * The cast fails with ClassCastException at construction if the view is of any other type.
     */
    private val simpleCardView: SimpleCardView = view as SimpleCardView

    override fun setItem(feedItem: DefaultFeedItem) {
        simpleCardView.setData(feedItem)
    }
}
