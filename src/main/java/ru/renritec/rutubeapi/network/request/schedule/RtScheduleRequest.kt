/*
 * Describes a JSON request for schedule data that uses the caller's full URL instead of an
 * endpoint path. It sends no query parameters and passes response parsing to the base class as
 * RtScheduleResponse.
 */
package ru.renritec.rutubeapi.network.request.schedule

import java.util.HashMap

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtScheduleRequest(val url: String, groupId: String? = null) :
    BaseJsonRequest<RtScheduleResponse>(groupId) {
    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override var retryType: RetryType = RetryType.NoInternet

    override var cacheMode: RtCacheMode = RtCacheMode.FULL

    override fun getPath(): String =
         ""

    override val tryLaterAllowed: Boolean = true

    /**
     * Ignores the endpoint and returns the constructor URL unchanged.
     */
    override fun getUrl(endpoint: Endpoint): String {
        return url
    }

    /**
     * Adds no parameters, so the map stays as the caller passed it.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
    }

    override fun needLogResponseBody() = false

    override fun parseResponse(string: String?): RtScheduleResponse? {
        return super.parseResponse(string)
    }
}
