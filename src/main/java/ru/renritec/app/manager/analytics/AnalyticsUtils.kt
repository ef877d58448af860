/*
 * Turns nullable video and resource objects into live-stream flags for analytics, where isStream
 * reports 1 or 0 instead of a Boolean.
 */
package ru.renritec.app.manager.analytics

import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

class AnalyticsUtils {

    companion object {

        fun isLive(video: RtVideo?): Boolean {
            // A null video or a null videoLiveType falls back to NONE, so it counts as not live.
            return (video?.videoLiveType ?: RtVideoLiveType.NONE) != RtVideoLiveType.NONE
        }

        fun isStream(video: RtVideo?): Int {
            return if (video != null && isLive(video)) 1 else 0
        }

        fun isStream(resource: RtResourceResult?): Int {
            return if (resource?.isLivestreamNotNull == true) 1 else 0
        }
    }
}
