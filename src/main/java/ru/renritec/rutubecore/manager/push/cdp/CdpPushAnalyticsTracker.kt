/*
 * Reports push events to the remote analytics endpoint. A shown push sends DELIVERED with the
 * message's uid and video id. An intent sends OPENED_AND_DELIVERED with the uid and video_id read
 * from its extras. Both paths build a CdpPushAnalyticsRequest and pass it to the executor.
 */
package ru.renritec.rutubecore.manager.push.cdp

import android.content.Intent
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubecore.manager.push.PushRemoteMessage

class CdpPushAnalyticsTracker {
    /**
     * Must be assigned before any track call, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var networkExecutor: RtNetworkExecutor

    fun trackPushStatus(intent: Intent?) {
        // A null intent still sends the event, with null uid and video id.
        val uid = intent?.getStringExtra("uid")
        val videoId = intent?.getStringExtra("video_id")
        trackToRemote(uid, videoId, CdpPushStatus.OPENED_AND_DELIVERED)
    }

    fun trackPushShowed(remoteMessage: PushRemoteMessage) {
        trackToRemote(remoteMessage.uid, remoteMessage.videoId, CdpPushStatus.DELIVERED)
    }

    fun trackToRemote(uid: String?, videoId: String?, pushStatus: CdpPushStatus) {
        val request = CdpPushAnalyticsRequest(
            uid = uid,
            videoId = videoId,
            pushStatus = pushStatus,
        )
        networkExecutor.execute(request)
    }

}
