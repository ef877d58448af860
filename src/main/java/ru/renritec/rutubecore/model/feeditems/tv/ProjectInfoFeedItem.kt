/*
 * Wraps a feed response for a project-info cell, along with two flags that hide the description
 * and the report button.
 */
package ru.renritec.rutubecore.model.feeditems.tv

import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem

class ProjectInfoFeedItem(
    val info: RtFeedResponse?,
    val hideDescription: Boolean,
    val hideReportButton: Boolean
) : FeedItem(null, RtApp.component.cellStylesProvider.projectInfo(), null) {

    override fun uniqueId(): String? {
        // Null when info is null or when its id is null.
        return info?.id?.toString()
    }

    /**
     * Only the id counts, so two items with the same id are equal even when their flags differ,
     * and so are two items whose id is null.
     */
    override fun equals(other: Any?): Boolean {
        return other is ProjectInfoFeedItem && uniqueId() == other.uniqueId()
    }

    /**
     * A null id gives 0, matching equals.
     */
    override fun hashCode(): Int {
        return uniqueId().hashCode()
    }
}
