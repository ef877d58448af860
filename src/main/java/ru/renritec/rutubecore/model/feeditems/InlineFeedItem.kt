/*
 * Feed item that groups other feed items and takes its identity either from its own source or from
 * its first child.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

open class InlineFeedItem(
    val innerFeedItems: List<FeedItem>,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    product: Int? = null
) : FeedItem(feedSource, cellStyle, product = product), Serializable {

    override fun uniqueId(): String? {
        val feedSourceValue = feedSource
        // A null inlineWidget flag counts as false, and an empty innerFeedItems list then makes
        // the id null.
        return if (feedSourceValue != null && feedSourceValue.inlineWidget == true) {
            feedSourceValue.unuqueId()
        } else {
            innerFeedItems.getOrNull(0)?.uniqueId()
        }
    }
}
