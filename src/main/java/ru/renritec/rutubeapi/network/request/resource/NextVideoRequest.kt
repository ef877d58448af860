/*
 * Builds the request for next-video recommendations at a caller-supplied URL and turns the reply
 * into a NextVideoResponse. The isShorts flag picks the HTTP method and the JSON shape, so both
 * must stay in step. For shorts the request is a POST carrying the video id, with the list found
 * under "results". Otherwise it is a GET whose reply is a bare list.
 */
package ru.renritec.rutubeapi.network.request.resource

import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class NextVideoRequest(
    val url: String,
    val videoId: String?,
    val isShorts: Boolean,
    cacheMode: RtCacheMode = RtCacheMode.FULL,
) : BaseJsonRequest<NextVideoResponse>() {

    init {
        this.cacheMode = cacheMode
    }

    override var tryLaterAllowed: Boolean = true

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    override fun getPath() = url

    /**
     * Yields null when videoId is null; otherwise a small JSON object holding the id under the key
     * videoID.
     */
    override fun getBody(): RequestBody? =
        videoId?.let { " {\"videoID\":\"$it\"} ".toRequestBody("application/json".toMediaTypeOrNull()) }

    override fun getUrl(endpoint: Endpoint): String {
        return endpoint.repairUrl(url)
    }

    /**
     * This flag also selects the response shape in parseResponse, so changing one means checking
     * the other.
     */
    override fun requestMethod(): METHOD = if (isShorts) METHOD.POST else METHOD.GET
    override fun needLogResponseBody(): Boolean = true

    override fun parseResponse(str: String?): NextVideoResponse {
        // Shorts recommendations come wrapped in an object with a "results" list
        data class ShortsRecWrapper(val results: List<RtResourceResult>? = null)

        // A parse failure of either shape is caught here and becomes a response with null results
        // instead of an exception.
        val results = runCatching {
            if (isShorts) {
                fromJson<ShortsRecWrapper>(str).results
            } else {
                fromJson<List<RtResourceResult>?>(str)
            }
        }
        return NextVideoResponse(results = results.getOrNull())
    }

    /**
     * The reified T lets the anonymous TypeToken capture the full generic type, such as
     * List<RtResourceResult>, which Gson needs to build typed list elements.
     */
    private inline fun <reified T> fromJson(source: String?): T {
        val gson = BaseJsonRequest.gson
        return gson.fromJson(source, object : TypeToken<T>() {}.type)
    }
}
