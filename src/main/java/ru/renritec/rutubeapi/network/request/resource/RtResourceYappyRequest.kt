/*
 * Requests a page of resources from a URL template and parses it as RtResourceResponse. Each use
 * of the URL swaps {seed} for a random number. getUrl and getPath build the URL separately, so the
 * two calls can draw different seeds.
 */
package ru.renritec.rutubeapi.network.request.resource

import java.util.HashMap
import kotlin.random.Random
import kotlin.random.nextInt
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

public class RtResourceYappyRequest(
    val url: String, groupId: String? = null, cacheMode: RtCacheMode = RtCacheMode.FULL,
) : BaseJsonRequest<RtResourceResponse>(groupId) {

    /**
     * Comes from the constructor, so callers can pick a cache mode. It defaults to FULL.
     */
    override var cacheMode: RtCacheMode = cacheMode

    override var tryLaterAllowed: Boolean = true

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    // Substitutes a random seed into the URL placeholder on every call
    private fun getPreparedUrl(): String {
        // String.replace puts the same number in place of every {seed}, and a url without the
        // placeholder comes back unchanged. For example, "feed?s={seed}" with a draw of 42 becomes
        // "feed?s=42".
        return url.replace(SEED_PLACEHOLDER, Random.nextInt(RANDOM_RANGE).toString())
    }

    override fun getUrl(endpoint: Endpoint): String = getPreparedUrl()

    override fun getPath(): String =
         getPreparedUrl()

    override fun needLogResponseBody(): Boolean = true

    companion object {
        private const val SEED_PLACEHOLDER = "{seed}"

        /**
         * The range is inclusive, so nextInt returns a value from 1 to 100.
         */
        private val RANDOM_RANGE = 1..100
    }
}
