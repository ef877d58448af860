/*
 * Configures a JSON feed request typed to RtFeedResponse on top of BaseJsonRequest: its address
 * comes from the given url adjusted by the endpoint, and the overrides set its query parameter,
 * retry, cache, authorization and logging behaviour.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.util.HashMap
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtFeedRequest(
    val url: String,
    groupId: String? = null
) :
    BaseJsonRequest<RtFeedResponse>(groupId) {

    /**
     * The whole address comes from url through endpoint.repairUrl.
     */
    override fun getUrl(endpoint: Endpoint): String =
        endpoint.repairUrl(url)

    override fun getParamsToMap(map: HashMap<String, String>) {
        // Adds picture_type=ios to every feed request, whatever the url.
        map["picture_type"] = "ios"
    }

    override var retryType: RetryType = RetryType.NoInternet

    override val tryLaterAllowed: Boolean = true

    // Personal feeds (subscriptions, history, favorites) must not be served from cache
    override var cacheMode: RtCacheMode =
        when {
            // Matching is a plain substring check on url, so any URL containing one of these
            // fragments skips caching, and every other URL is fully cached.
            url.contains("subscription/cards") -> RtCacheMode.NONE
            url.contains("subscription/video") -> RtCacheMode.NONE
            url.contains("video/history") -> RtCacheMode.NONE
            url.contains("playlist/future") -> RtCacheMode.NONE
            url.contains("metainfo/playlist/favorite") -> RtCacheMode.NONE
            else -> RtCacheMode.FULL
        }

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override fun getPath(): String =
         ""

    override fun needLogResponseBody(): Boolean {
        return false
    }

}
