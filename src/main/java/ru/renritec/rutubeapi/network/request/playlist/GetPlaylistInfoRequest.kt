/*
 * Builds a GET request for one custom playlist, typed by PlaylistInfoResponse. The id passed to
 * the constructor becomes one segment of the relative path.
 */
package ru.renritec.rutubeapi.network.request.playlist

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class GetPlaylistInfoRequest(
        private val playlistId: String
) : BaseJsonRequest<PlaylistInfoResponse>() {
        /**
         * The id is put in unescaped, so "abc" yields "playlist/custom/abc/", and the path keeps
         * its trailing slash.
         */
        override fun getPath(): String =
                 "playlist/custom/$playlistId/"
        override fun requestMethod(): METHOD = METHOD.GET
        override var cacheMode: RtCacheMode = RtCacheMode.NONE
        override val authorizationMode: RtRequestAuthMode
                get() = RtRequestAuthMode.ALLOWED
        override fun needLogResponseBody(): Boolean = true
        override val tryLaterAllowed: Boolean = true
}
