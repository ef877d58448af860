/*
 * Notifications feed item passing null as its first super argument, with the pushDisabled() style
 * from the app component as its default cell style.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.network.style.CellStyle

class PushDisabledFeedItem : NotificationsFeedItem, Serializable {

    constructor(
        feedSource: RtFeedSource,
        cellStyle: CellStyle = RtApp.component.cellStylesProvider.pushDisabled()
    ) : super(null, feedSource, cellStyle)

    /**
     * Fixed id, shared by all instances.
     */
    override fun uniqueId(): String {
        return "0"
    }
}
