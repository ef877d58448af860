package ru.renritec.rutubeapi.network.log.manager

import java.net.URLEncoder
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.log.constants.RtLogAppOs
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import ru.renritec.rutubeapi.network.log.events.BaseLogEvent
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType

/**
 * Sends the player log events through its own executor (pointed at the log host), adding to each
 * the ids of the install, session, user, player and video.
 */
class RtLogManager(
    private val executor: RtNetworkExecutor,
    private val installUUID: String,
    private val sessionUUID: String,
    var userId: Long?,
    val appType: String,
) {
    var appVersion: String? = null
    var playerID: String? = null
    var currentVideoDetails: RtLogVideoDetails? = null
    var lastChunkDownloadSpeedKbps: Long = 0
    private var videoNum = 0

    /** Counts the videos started in this player session. */
    fun incrementVideoNum() {
        videoNum++
    }

    /**
     * A quality that was never chosen counts as chosen automatically.
     */
    fun checkQuality() {
        currentVideoDetails?.let { details ->
            if (details.quality == null) details.quality = RtLogVideoQuality.AUTO
        }
    }

    /**
     * @param timeFromStart milliseconds since the video began to start
     */
    fun send(event: BaseLogEvent<*>, timeFromStart: Long) {
        val details = currentVideoDetails
        event.commonParams = listOfNotNull(
            "os=${RtLogAppOs.Android.code}",
            "app=$appType",
            "ver=${appVersion.orEmpty().encode()}",
            "did=$installUUID",
            "sid=$sessionUUID",
            userId?.let { "uid=$it" },
            "pid=$playerID",
            "vn=$videoNum",
            "t=$timeFromStart",
            "speed=$lastChunkDownloadSpeedKbps",
            details?.let { "vid=${it.videoHash}" },
            details?.let { "track=${it.trackId}" },
            details?.let { "ref=${it.referer.encode()}" },
            details?.let { "live=${if (it.liveType == RtVideoLiveType.LIVE) 1 else 0}" },
            details?.let { "lic=${if (it.licensed) 1 else 0}" },
            details?.channelId?.let { "ch=$it" },
            details?.videoDuration?.let { "dur=$it" },
            details?.bitrate?.let { "br=$it" },
            details?.quality?.let { "q=${it.code}" },
            details?.qualityHeight?.let { "qh=$it" },
            details?.qualityWidth?.let { "qw=$it" },
        )
        @Suppress("UNCHECKED_CAST")
        executor.execute(event as BaseLogEvent<BaseResponse>)
    }

    private fun String.encode(): String = URLEncoder.encode(this, "utf-8")
}
