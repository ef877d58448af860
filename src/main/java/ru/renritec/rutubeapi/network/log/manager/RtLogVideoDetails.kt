package ru.renritec.rutubeapi.network.log.manager

import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType

/**
 * What the player log knows about the video being played; filled in as playback starts.
 */
data class RtLogVideoDetails(
    var viewId: String?,
    val videoHash: String,
    val trackId: Int,
    var videoDuration: Long?,
    var channelId: String?,
    var bitrate: Int?,
    var edge: String?,
    var dive: String?,
    var availableQualities: List<Int>?,
    var quality: RtLogVideoQuality?,
    var bandwidthMeter: Long?,
) {
    var referer: String = ""
    var liveType: RtVideoLiveType = RtVideoLiveType.NONE
    var licensed: Boolean = false
    var qualityWidth: Int? = null
    var qualityHeight: Int? = null
}
