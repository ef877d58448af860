/*
 * Feed item that carries optional background banners and has no loader, position or product. Its
 * identity is a random ten-character alphanumeric string made per instance, so two separately
 * built items compare equal only if their random ids happen to match.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable
import kotlin.random.Random
import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

class BrandingFeedItem(
    val bgBanners: List<RtBanner>? = null,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle
) : FeedItem(feedSource = feedSource, cellStyle = cellStyle, sourceLoaderFrom = null, position = null, product = null), Serializable {

    private val charPool : List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    /**
     * Built once when the object is constructed; as a stored field, it is kept through
     * serialization.
     */
    val uniqueId = generateSequence { Random.nextInt(0, charPool.size) }
        .take(10)
        .map { charPool[it] }
        .joinToString("")

    override fun uniqueId() = uniqueId
}
