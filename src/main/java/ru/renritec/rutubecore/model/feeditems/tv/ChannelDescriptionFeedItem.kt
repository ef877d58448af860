/*
 * Holds a channel's name and description for one feed cell, styled by
 * cellStylesProvider.description().
 */
package ru.renritec.rutubecore.model.feeditems.tv

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem

class ChannelDescriptionFeedItem(
    val channelName: String,
    val channelDescription: String
) : FeedItem(null, RtApp.component.cellStylesProvider.description()) {

    /**
     * The id is the description text, so two items with identical descriptions share an id.
     */
    override fun uniqueId(): String = channelDescription
}
