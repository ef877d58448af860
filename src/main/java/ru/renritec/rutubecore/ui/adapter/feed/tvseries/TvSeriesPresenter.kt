/*
 * Fills a TvSeriesView when it is attached. The title comes from the resource's authorName, the
 * image from videoPicture and the age label from resourseAge, with null text turned into empty
 * strings.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tvseries

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class TvSeriesPresenter(feedItem: FeedItem) : BaseResourcePresenter<TvSeriesView>(feedItem) {
    override fun onAttachView(view: TvSeriesView) {
        // This cast throws ClassCastException unless the feed item is a DefaultFeedItem.
        val defaultFeedItem = feedItem as DefaultFeedItem

        val description = defaultFeedItem.resource.authorName
        val imageUrl = defaultFeedItem.resource.videoPicture
        view.setTitle(description.orEmpty())
        view.setImageUrl(imageUrl)
        view.setAgeInfo(defaultFeedItem.resource.resourseAge ?: "")
    }
}
