package ru.renritec.rutubecore.ui.adapter.feed.showmore

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

/**
 * Uses Any? as its view type, so it needs no typed view.
 */
class ShowMorePresenter(feedItem: FeedItem) :
    BaseResourcePresenter<Any?>(feedItem)
