/*
 * When the view attaches, sets the stub title from the feed item's source title.
 */
package ru.renritec.rutubecore.ui.adapter.feed.stub

import java.util.Locale
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import kotlin.text.capitalize

internal class StubPresenter(
    feedItem: FeedItem,
) : BaseResourcePresenter<StubView>(feedItem) {

    public override fun onAttachView(view: StubView) {
        // The title is lowercased and then its first letter is capitalized, so "NEW VIDEOS"
        // becomes "New videos". A missing source or title passes null.
        view.setTitle(
            feedItem.feedSource?.title?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()),
        )
    }

}
