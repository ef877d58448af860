/*
 * Requests a resource by its own URL, which serves as the path, and uses the endpoint-repaired
 * form as the full address, with picture_type=ios added to the parameters. Unlike the
 * exclude-details variant, it leaves parsing to the base class.
 */
package ru.renritec.rutubeapi.network.request.resource

import java.util.HashMap
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtResourceRequest @JvmOverloads constructor(
    val url: String,
    groupId: String? = null,
    cacheMode: RtCacheMode = RtCacheMode.FULL
) : BaseJsonRequest<RtResourceResponse>(groupId) {

    override var tryLaterAllowed: Boolean = true

    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.ALLOWED
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    override fun getPath(): String {
        return url
    }

    override fun getUrl(endpoint: Endpoint): String {
        return endpoint.repairUrl(url)
    }

    override fun needLogResponseBody(): Boolean {
        return true
    }

    /**
     * The constructor argument, FULL by default, is stored in the inherited cacheMode property
     * here.
     */
    init {
        this.cacheMode = cacheMode
    }
}
