/*
 * Formats the feed item's source title and passes it to a TitleMoreView when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.titilemore

import java.util.Locale
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

/**
 * @suppress
 */
class TitleMorePresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<TitleMoreView>(feedItem) {

    override fun onAttachView(view: TitleMoreView) {
        val tempTitle = feedItem.feedSource?.title
        val title = if (tempTitle != null) {
            // Lowercasing first and then capitalizing turns "NEW VIDEOS" into "New videos". A
            // missing source or title gives "".
            tempTitle.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
        } else {
            ""
        }
        view.setTitle(title)
    }
}
