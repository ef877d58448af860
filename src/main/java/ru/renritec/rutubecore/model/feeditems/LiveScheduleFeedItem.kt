/*
 * Schedule entry for a live stream that carries a random id and can be cloned for a given moment
 * with a recomputed progress percentage.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import kotlin.random.Random

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.schedule.ScheduleVideo
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.utils.timeRangeToPercentage

class LiveScheduleFeedItem(
    val title: String? = null,
    val description: String? = null,

    val timeLocal: String? = null,
    val video: ScheduleVideo? = null,
    val liveStart: Long? = null,
    val liveEnd: Long? = null,
    val percentage: Int? = null,
    val liveStreamTitle: String? = null,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle
) : FeedItem(feedSource, cellStyle), Serializable {

    /**
     * Pool of 62 letters and digits from which the random id draws each character independently.
     */
    private val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')

    // Random 10-character alphanumeric id
    var uniqueId = (1..10)
        .map { Random.nextInt(0, charPool.size) }
        .map(charPool::get)
        .joinToString("")

    override fun uniqueId(): String {
        return uniqueId
    }

    /**
     * liveStart and liveEnd are multiplied by 1000, so they are treated as seconds against
     * timeUTCMS in milliseconds; the other fields are copied unchanged.
     */
    fun clone(timeUTCMS: Long): LiveScheduleFeedItem {
        return LiveScheduleFeedItem(
            title,
            description,
            timeLocal,
            video,
            liveStart,
            liveEnd,
            timeRangeToPercentage(liveStart?.times(1000), liveEnd?.times(1000), timeUTCMS)?.toInt(),
            liveStreamTitle,
            feedSource,
            cellStyle
        ).apply {
            // The clone's initializer first makes a fresh random id; overwriting it here keeps the
            // source's identity, so lists see an updated item, not a new one.
            uniqueId = this@LiveScheduleFeedItem.uniqueId()
        }
    }

}
