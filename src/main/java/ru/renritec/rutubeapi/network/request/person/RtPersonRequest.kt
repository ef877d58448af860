/*
 * Builds a JSON request for one person's metainfo. The path embeds the given id, and a fixed
 * picture_type query parameter is added. Authorization is allowed, caching is off, the try-later
 * flag is set and response body logging is turned off.
 */
package ru.renritec.rutubeapi.network.request.person

import java.util.HashMap
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtPersonRequest(personId: String) : BaseJsonRequest<RtPersonResponse>() {
    private val personId: String

    init {
        this.personId = personId
    }

    override val tryLaterAllowed: Boolean = true

    override var cacheMode: RtCacheMode = RtCacheMode.NONE

    override fun needLogResponseBody(): Boolean {
        return false
    }

    override fun getPath(): String {
        // The id is inserted without escaping, so an id containing "/" adds a path segment.
        return "metainfo/person/$personId"
    }

    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.ALLOWED
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        // Writes into the caller's map and replaces any picture_type entry already there.
        map[PICTURE_TYPE_GET_PARAM_KEY] = PICTURE_TYPE_GET_PARAM_VALUE
    }

    private companion object {
        @Deprecated("")
        const val PICTURE_TYPE_GET_PARAM_KEY = "picture_type"

        @Deprecated("")
        const val PICTURE_TYPE_GET_PARAM_VALUE = "ios"
    }
}
