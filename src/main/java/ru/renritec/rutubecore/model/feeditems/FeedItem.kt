/*
 * Abstract base for feed entries. It holds the source, a mutable style, position and product, and
 * the loader the entry came from. Identity rests entirely on uniqueId(): equality and hashing use
 * only that id.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

abstract class FeedItem(
    val feedSource: RtFeedSource?,
    var cellStyle: CellStyle,
    @Transient val sourceLoaderFrom: BaseSourceLoader? = null,
    var position: Int? = null,
    var product: Int? = null
) : Serializable {

    abstract fun uniqueId(): String?

    override fun equals(other: Any?): Boolean {
        // A null id never matches, not even on the same instance, so items without an id never
        // compare equal and all of them hash to 0.
        return other != null
                && other is FeedItem
                && uniqueId() != null
                && uniqueId() == other.uniqueId()
    }

    override fun hashCode(): Int {
        return uniqueId()?.hashCode() ?: 0
    }
}
