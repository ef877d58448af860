/*
 * Builds the request for a channel's pinned playlists, parsed as PinnedPlaylistsResponse.
 * Authorization is allowed, the response body is logged, no cache mode is set, and retrying later
 * is allowed.
 */
package ru.renritec.rutubeapi.network.request.profile.pinnedplaylists

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class PinnedPlaylistsRequest(private val userId: String): BaseJsonRequest<PinnedPlaylistsResponse>() {
    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.ALLOWED
    }

    override fun needLogResponseBody(): Boolean {
        return true
    }

    override var cacheMode: RtCacheMode = RtCacheMode.NONE
    override val tryLaterAllowed: Boolean
        get() = true

    override fun getPath(): String {
        // The query is fixed in the path: page 1, at most five playlists, newest created first,
        // and limit_video=0. For userId "7" this gives
        // v1/channels/7/pinned_playlists?page=1&limit=5&….
        return "v1/channels/$userId/pinned_playlists" +
                "?page=1&limit=5&order_by=created_ts_desc&limit_video=0"
    }
}
