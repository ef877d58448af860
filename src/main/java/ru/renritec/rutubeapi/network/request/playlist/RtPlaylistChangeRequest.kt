/*
 * Authenticated request that adds a video to, or removes it from, a playlist at
 * playlist/<code>/video/<id>/. isAdding selects POST or DELETE, and the body is always an empty
 * form.
 */
package ru.renritec.rutubeapi.network.request.playlist

import okhttp3.FormBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtPlaylistChangeRequest(
    val playlistCode: String,
    val videoId: String,
    val isAdding: Boolean,
    override val tryLaterAllowed: Boolean = true,
) : BaseJsonRequest<BaseJsonResponse>() {

    override fun getPath(): String =
         "playlist/$playlistCode/video/$videoId/"

    override fun requestMethod(): METHOD =
        if (isAdding) {
            METHOD.POST
        } else {
            METHOD.DELETE
        }

    /**
     * Authorization is required for both adding and removing.
     */
    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.REQUIRED

    override fun getBody(): FormBody =
         FormBody.Builder().build()
}
