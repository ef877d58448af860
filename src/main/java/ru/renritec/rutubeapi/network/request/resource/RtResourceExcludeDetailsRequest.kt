/*
 * Requests a resource by its own URL and parses the JSON reply with a Gson instance that applies
 * WrongTypeExclusionStrategy. If that parse gives null, the base class parser is used instead. The
 * URL serves as the path and is passed through the endpoint's repairUrl for the full address, and
 * each request adds picture_type=ios. The init block creates the Gson instance and copies the
 * constructor's cache mode into the inherited property.
 */
package ru.renritec.rutubeapi.network.request.resource

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode
import ru.renritec.rutubeapi.network.request.strategy.WrongTypeExclusionStrategy

class RtResourceExcludeDetailsRequest @JvmOverloads constructor(
    val url: String,
    groupId: String? = null,
    cacheMode: RtCacheMode = RtCacheMode.FULL
) : BaseJsonRequest<RtResourceResponse>(groupId) {

    override var tryLaterAllowed: Boolean = true

    private val gson: Gson
    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.ALLOWED
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        map[PARAM_PICTURE_TYPE_KEY] = PARAM_PICTURE_TYPE_VALUE
    }

    override fun getPath(): String {
        return url
    }

    override fun getUrl(endpoint: Endpoint): String {
        return endpoint.repairUrl(url)
    }

    /**
     * A non-null Gson result is returned as is. Gson yields null for null or empty json, and then
     * the base parser decides the result.
     */
    override fun parseResponse(json: String?): RtResourceResponse? {
        val parsedData =
            gson.fromJson<RtResourceResponse>(
                json, object : TypeToken<RtResourceResponse>() {}.type
            )
        return if (parsedData == null) {
            super.parseResponse(json)
        } else parsedData
    }

    override fun needLogResponseBody(): Boolean {
        return true
    }

    companion object {
        const val PARAM_PICTURE_TYPE_KEY = "picture_type"
        const val PARAM_PICTURE_TYPE_VALUE = "ios"
    }

    init {

        gson = GsonBuilder()
            .setExclusionStrategies(WrongTypeExclusionStrategy())
            .create()
        this.cacheMode = cacheMode
    }
}
