package ru.renritec.rutubeapi.network.log.events.player

import ru.renritec.rutubeapi.network.log.events.BaseLogEvent
import ru.renritec.rutubeapi.network.log.events.RtLogResponse
import ru.renritec.rutubeapi.network.request.base.BaseResponse

/**
 * A player event that reports the playback place: the view, the delivery servers, the position on
 * the timeline (when known), the screen mode and the bandwidth. Each event class gives T at once,
 * as BaseRequest reads the response class from its direct superclass.
 */
abstract class RtLogPlaybackEvent<T : BaseResponse>(type: String) : BaseLogEvent<T>() {
    init {
        eventType = type
    }

    override fun getLogParams(): ArrayList<String> {
        val list = super.getLogParams()
        list.add("view_id=$viewId")
        list.add("edge=$edgeServerDomainName")
        list.add("dive=$diveServerDomainName")
        posOnTimeline?.let { list.add("tl=$it") }
        list.add("sm=$screenMode")
        bandwidth?.let { list.add("bw=$it") }
        return list
    }
}

class RtLogStartEvent : RtLogPlaybackEvent<RtLogResponse>("start")

class RtLogOptionRequestFinish : RtLogPlaybackEvent<RtLogResponse>("options")

class RtLogBalancerRequestFinish : RtLogPlaybackEvent<RtLogResponse>("balancer")

class RtLogBufferingVideoStart : RtLogPlaybackEvent<RtLogResponse>("buffering_start")

class RtLogOnTenSecondsOfPlaying : RtLogPlaybackEvent<RtLogResponse>("ten_seconds")

class RtLogFinishBufferingEvent(val reason: RtLogFinishBufferingReason) : RtLogPlaybackEvent<RtLogResponse>("buffering_end") {
    override fun getLogParams(): ArrayList<String> = super.getLogParams().apply { add("reason=${reason.code}") }
}

enum class RtLogFinishBufferingReason(val code: String) {
    VIDEO_STARTED("video_started"),
    SEEK("seek"),
    BITRATE_CHANGED("bitrate_changed"),
    CHANGE_QUALITY_MODE("change_quality_mode"),
    BUFFERING_END("buffering_end"),
}

class RtLogPauseResumeEvent(val pausedByUser: Boolean) : RtLogPlaybackEvent<RtLogResponse>(if (pausedByUser) "pause" else "resume")

/**
 * @param positionSeconds where playback ended
 */
class RtLogEndedEvent(val positionSeconds: Long) : RtLogPlaybackEvent<RtLogResponse>("ended") {
    override fun getLogParams(): ArrayList<String> = super.getLogParams().apply { add("pos=$positionSeconds") }
}

class RtLogErrorEvent(val message: String) : RtLogPlaybackEvent<RtLogResponse>("error") {
    override fun getLogParams(): ArrayList<String> = super.getLogParams().apply { add("msg=${java.net.URLEncoder.encode(message, "utf-8")}") }
}

class RtLogViewportModeEvent(val mode: RtLogViewportMode) : RtLogPlaybackEvent<RtLogResponse>("viewport") {
    /** The player's screen mode; code is its value in the log. */
    enum class RtLogViewportMode(val code: String) {
        DEFAULT("default"),
        FULLSCREEN("fullscreen"),
    }
}
