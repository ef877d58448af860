/*
 * Formats the source title the same way TitleMorePresenter does and sends it to a TitleView on
 * attach.
 */
package ru.renritec.rutubecore.ui.adapter.feed.title

import java.util.Locale
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class TitlePresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<TitleView>(feedItem) {

    override fun onAttachView(view: TitleView) {
        val tempTitle = feedItem.feedSource?.title
        // A null title maps to "", so any earlier text in the view is still overwritten.
        val title = if (tempTitle != null) {
            tempTitle.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
        } else {
            ""
        }
        view.setTitle(title)
    }
}
