/*
 * Binds a Yappy feed item to its view: when the view attaches, it pushes the item's thumbnail url
 * and an adult-content flag to it. Dependencies are injected in the constructor, before any view
 * is attached.
 */
package ru.renritec.rutubecore.ui.adapter.feed.yappy

import javax.inject.Inject
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.YappyFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class YappyPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<YappyView>(feedItem) {

    @Inject
    lateinit var config: FlavourConfig

    init {
        // Fills the @Inject fields during construction, so config is set before onAttachView or
        // any other member runs.
        RtApp.component.inject(this)
    }

    override fun onAttachView(view: YappyView) {
        // The item must be a YappyFeedItem, or this cast throws ClassCastException.
        val item = feedItem as YappyFeedItem
        // The adult flag comes from the nested video when there is one, but the thumbnail below
        // always comes from the item's own resource.
        val isAdultNotNull = resourceResult.isAdultNotNull
        view.setImageUrl(item.resource.thumbnailUrl)
        view.setIsAdultWarning(isAdultNotNull)
    }

    // The nested video resource takes precedence over the feed item's own resource
    private val resourceResult: RtResourceResult
        get() {
            val resource = (feedItem as YappyFeedItem).resource
            return resource.video ?: resource
        }
}
