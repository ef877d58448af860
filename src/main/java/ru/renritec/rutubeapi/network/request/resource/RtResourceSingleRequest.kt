/*
 * Describes a request for a single resource at a URL the caller supplies, parsed as
 * RtResourceSingleResponse. Each call adds picture_type=ios to the parameters.
 */
package ru.renritec.rutubeapi.network.request.resource

import java.util.HashMap
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

public class RtResourceSingleRequest(
    val url: String, groupId: String? = null,
) : BaseJsonRequest<RtResourceSingleResponse>(groupId) {

    override var tryLaterAllowed: Boolean = true

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override var cacheMode: RtCacheMode = RtCacheMode.FULL

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    /**
     * The endpoint argument is never read, so the caller's url is returned unchanged and getPath
     * returns the same string.
     */
    override fun getUrl(endpoint: Endpoint): String = url

    override fun getPath(): String =
         url

    override fun needLogResponseBody(): Boolean = true
}
