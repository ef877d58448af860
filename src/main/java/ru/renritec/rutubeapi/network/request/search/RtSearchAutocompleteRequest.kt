/*
 * Overrides the base JSON request hooks to describe the video search autocomplete call, whose body
 * decodes into RtSearchAutocompleteResponse.
 */
package ru.renritec.rutubeapi.network.request.search

import java.util.HashMap

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtSearchAutocompleteRequest(
    val query: String,
    val overrideUrl: String? = null
) : BaseJsonRequest<RtSearchAutocompleteResponse>() {

    override fun needLogResponseBody(): Boolean {
        return false
    }

    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.ALLOWED
    }

    override fun getPath(): String {
        return "search/autocomplete/video/"
    }

    /**
     * A non-null overrideUrl is returned unchanged, so neither the endpoint nor getPath affects
     * that URL.
     */
    override fun getUrl(endpoint: Endpoint): String {
        return if (overrideUrl != null)
            overrideUrl
        else super.getUrl(endpoint)
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        // Only query is put into the parameter map, even when it is empty.
        map["query"] = query
    }

    override var retryType: RetryType = RetryType.NoInternet
}
