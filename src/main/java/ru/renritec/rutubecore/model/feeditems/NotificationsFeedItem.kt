/*
 * Feed item wrapping a notification, which can turn its target into a video model for playback or
 * display.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.multiplatform.notificationsmanager.data.model.NotificationItem
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.network.style.CellStyle

open class NotificationsFeedItem(
    val response: NotificationItem?,
    feedSource: RtFeedSource,
    cellStyle: CellStyle = RtApp.component.cellStylesProvider.notifications(),
    val isAuthNeeded: Boolean = false
) : FeedItem(feedSource, cellStyle), Serializable {
    override fun uniqueId(): String {
        // A missing response or task id gives "0", so all such items share one id.
        return response?.taskId?.toString() ?: "0"
    }

    /** The notified video's id: the target the notification points at. */
    @get:JvmName("targetVideoId")
    val videoId: String?
        get() = response?.targetId

    /**
     * Returns null when there is no target id. The target id becomes the video hash, and the
     * target's thumbnail is used both as thumbnail and preview.
     */
    fun toRtVideo(): RtVideo? {
        // The type is LIVE only when this item's cell style equals the provider's live card style.
        val targetId = response?.targetId ?: return null
        return RtVideo(
            videoHash = targetId,
            title = response.targetData?.name,
            created = response.createdTs,
            thumbnailUrl = response.targetData?.videoThumbnail,
            product = product,
            rtVideoLiveType = if(RtApp.component.cellStylesProvider.liveCard() == cellStyle) RtVideoLiveType.LIVE else RtVideoLiveType.NONE,
            previewUrl = response.targetData?.videoThumbnail
        )
    }

    /**
     * Returns the same value as videoId; renaming that property's getter to targetVideoId avoids a
     * JVM signature clash with this method.
     */
    fun getVideoId(): String? {
        return response?.targetId
    }
}
