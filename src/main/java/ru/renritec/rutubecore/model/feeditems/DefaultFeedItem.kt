/*
 * Feed item that wraps an API resource and takes its identity from the resource's uniqueId.
 * Subscriber updates return a new item instead of changing this one. bgColor turns the resource's
 * colour string into a colour int, and toRtVideo maps the resource onto the playback model,
 * returning null when no video id can be derived.
 */
package ru.renritec.rutubecore.model.feeditems

import android.graphics.Color
import java.io.Serializable
import ru.renritec.core.ResourcesProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.subscriptions.FeedItemWithSubscribers
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.videoIdFromFeedItem
import ru.renritec.rutubecore.utils.isTvApp

open class DefaultFeedItem(val resource: RtResourceResult,
                           feedSource: RtFeedSource?,
                           cellStyle: CellStyle,
                           sourceLoaderFrom: BaseSourceLoader? = null,
                           product: Int? = null,
) : FeedItem(feedSource, cellStyle, sourceLoaderFrom, null, product), FeedItemWithSubscribers<DefaultFeedItem>, Serializable {

    /**
     * Constant true, so isSupportUpdateSubscribers reports true and updateSubscribers here never
     * reaches its null return.
     */
    private val supportsSubscriberUpdates: Boolean = true

    override fun uniqueId() = resource.uniqueId()

    override fun isSupportUpdateSubscribers(): Boolean = supportsSubscriberUpdates

    override fun updateSubscribers(
        subscribersCount: Long,
        resourcesProvider: ResourcesProvider,
    ): DefaultFeedItem? {
        if (this.isSupportUpdateSubscribers()) {
            // The count is written both to the resource and to its nested object, so
            // getSubscribersCount reads it whichever field it falls back to; a null object stays
            // null. The source, style, loader and product are carried over, but position is not,
            // because this constructor always passes null to FeedItem.
            return DefaultFeedItem(
                resource.copy(
                    subscribersCount = subscribersCount,
                    `object` = resource.`object`?.copy(subscribersCount = subscribersCount)
                ),
                feedSource,
                cellStyle,
                sourceLoaderFrom,
                product
            )
        }
        return null
    }

    fun bgColor(): Int? {
        if (!resource.bgcolor.isNullOrEmpty()) {
            try {
                // The stored colour has no leading hash; for example "FF0000" becomes "#FF0000". A
                // string that does not parse throws, is logged here, and the method falls through
                // to return null.
                return Color.parseColor("#" + resource.bgcolor)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return null
    }

    fun toRtVideo(baseUrl: String, fromPush: Boolean = false): RtVideo? {
        // Returns null when no video id can be derived from this item and the base URL.
        val id = videoIdFromFeedItem(this, baseUrl) ?: return null

        // seasonUrl takes the feed source URL only when the resource type is non-null and not 1; a
        // null type counts as 1 and gives no season URL.
        return RtVideo(
            videoHash = id,
            title = resource.videoTitle,
            author = resource.authorName,
            isOfficial = resource.isOfficialNotNull,
            hits = resource.hits,
            created = resource.suitablePublicationTs,
            duration = resource.videoDuration,
            thumbnailUrl = resource.videoThumbnailUrl,
            authorId = resource.authorId,
            trackId = resource.trackId,
            isClub = resource.isClub,
            isClassic = resource.isClassic,
            product = product,
            seasonUrl = if ((resource.type ?: 1) == 1) null else feedSource?.url,
            rtVideoLiveType = when {
                // On TV the live flag comes from the resource itself; elsewhere it depends only on
                // whether this item's cell style equals the provider's live-card style.
                isTvApp() -> if (resource.isLivestreamNotNull) RtVideoLiveType.LIVE else RtVideoLiveType.NONE
                else -> if (RtApp.component.cellStylesProvider.liveCard() == cellStyle) RtVideoLiveType.LIVE else RtVideoLiveType.NONE
            },
            pgRating = resource.pgRating,
            originType = resource.suitableOriginType,
            fromPush = fromPush,
            previewUrl = resource.videoThumbnailUrl,
            streamType = resource.streamType,
            isAudio = resource.isAudioNotNull,
        )
    }

    companion object {
        const val CATALOG_STYLE = "catalog"

        const val CATALOG_SUFFIX = "каталог"

        const val SUBSCRIPTIONS_SUFFIX = "subscription"
    }
}
