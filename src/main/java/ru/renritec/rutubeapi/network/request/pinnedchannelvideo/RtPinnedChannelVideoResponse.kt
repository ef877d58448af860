/*
 * Answer of the pinned video request: a target_audience string and the video, each null when
 * missing.
 */
package ru.renritec.rutubeapi.network.request.pinnedchannelvideo

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtPinnedChannelVideoResponse(
    @SerializedName("target_audience")
    val targetAudience: String? = null,
    @SerializedName("video")
    val video: PinnedChannelVideo? = null,
) : BaseJsonResponse()
