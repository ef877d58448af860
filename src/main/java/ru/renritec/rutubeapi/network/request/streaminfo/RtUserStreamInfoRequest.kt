package ru.renritec.rutubeapi.network.request.streaminfo

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 * Asks whether the user's (private) stream of the video may be shown yet.
 */
class RtUserStreamInfoRequest(private val videoHash: String) : BaseJsonRequest<RtUserStreamInfoResponse>() {
    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override fun getPath(): String = "play/user_stream_info/$videoHash/"
}
