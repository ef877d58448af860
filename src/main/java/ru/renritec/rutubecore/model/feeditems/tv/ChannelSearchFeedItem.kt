/*
 * Carries the author id for a channel-search feed cell.
 */
package ru.renritec.rutubecore.model.feeditems.tv

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem

class ChannelSearchFeedItem(
    val authorId: String
) : FeedItem(null, RtApp.component.cellStylesProvider.channelSearch(), null) {

    /**
     * Always null, so this item never supplies an id.
     */
    override fun uniqueId(): Nothing? = null
}
