package ru.renritec.rutubecore.ui.adapter.feed.showmore

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * Uses the base view type, so it needs no typed view.
 */
class ShowMorePresenter(feedItem: FeedItem) :
    BaseResourcePresenter<BaseResourceView>(feedItem)
