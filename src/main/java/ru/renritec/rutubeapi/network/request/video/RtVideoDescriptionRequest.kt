/*
 * Describes the request for one video's description: the video id forms the path, the pepper is
 * sent as parameter p, and it uses ALLOWED authorization and FULL caching, permits try-later and
 * skips response-body logging.
 */
package ru.renritec.rutubeapi.network.request.video

import java.util.HashMap

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtVideoDescriptionRequest(
    val videoId: String,
    val pepper: String,
    groupId: String? = null
) : BaseJsonRequest<RtVideoDescriptionResponse>(groupId) {

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override var cacheMode: RtCacheMode = RtCacheMode.FULL

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["p"] = pepper
    }

    override fun getPath(): String {
        // Video id abc yields path video/abc.
        return "video/$videoId"
    }

    override val tryLaterAllowed = true

    override fun needLogResponseBody(): Boolean {
        return false
    }
}
