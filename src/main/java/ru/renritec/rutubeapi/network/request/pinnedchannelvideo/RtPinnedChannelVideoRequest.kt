/*
 * Requests a channel's pinned video by channel id and parses the answer as
 * RtPinnedChannelVideoResponse.
 */
package ru.renritec.rutubeapi.network.request.pinnedchannelvideo

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 * The video a channel pinned on its main tab.
 */
class RtPinnedChannelVideoRequest(private val channelId: String) :
    BaseJsonRequest<RtPinnedChannelVideoResponse>() {
    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    /**
     * No trailing slash here, unlike the play/ paths.
     */
    override fun getPath(): String = "v1/channels/$channelId/pinned_video"
}
