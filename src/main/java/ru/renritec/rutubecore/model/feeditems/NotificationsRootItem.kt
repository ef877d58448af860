/*
 * Root item of the notifications feed, with a fixed notifications source path, the card cell style
 * and a constant id.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.application.RtApp

class NotificationsRootItem : FeedItem(
    feedSource = RtFeedSource(url = "v2/notifications"),
    RtApp.component.cellStylesProvider.card(),
), Serializable {

    override fun uniqueId(): String = ""
}
