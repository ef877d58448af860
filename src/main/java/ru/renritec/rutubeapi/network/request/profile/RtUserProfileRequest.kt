/*
 * Builds the request for one user's profile by putting the given user id into the path.
 * Authorization is allowed, response body logging is off, no cache mode is set, and retrying later
 * is allowed.
 */
package ru.renritec.rutubeapi.network.request.profile

import java.util.HashMap

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtUserProfileRequest(private val userId: String) : BaseJsonRequest<RtProfileResponse>() {
    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.ALLOWED
    }

    override fun needLogResponseBody(): Boolean {
        return false
    }

    override var cacheMode: RtCacheMode = RtCacheMode.NONE
    override val tryLaterAllowed: Boolean
        get() = true

    override fun getPath(): String {
        // userId is inserted as given, so "42" gives the path profile/user/42.
        return "profile/user/$userId"
    }

    /**
     * Adds the single fixed parameter picture_type=ios to the map that is passed in and leaves
     * other entries untouched.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }
}
