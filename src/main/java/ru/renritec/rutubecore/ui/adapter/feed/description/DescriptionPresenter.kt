/*
 * Shows the feed source's title as the description text, passing an empty string when the source
 * or its title is null.
 */
package ru.renritec.rutubecore.ui.adapter.feed.description

import kotlin.ExperimentalStdlibApi

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class DescriptionPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<DescriptionView>(feedItem) {

    @ExperimentalStdlibApi
    override fun onAttachView(view: DescriptionView) {
        view.setDescription(feedItem.feedSource?.title.orEmpty())
    }
}
