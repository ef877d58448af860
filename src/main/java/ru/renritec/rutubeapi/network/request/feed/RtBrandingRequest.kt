/*
 * Requests a branding over GET with cache mode FULL: either one branding by id, or the best
 * catalog branding, optionally for a showcase.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.util.HashMap

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode

/**
 * Запрос бренда с конкретным Id, либо бренда канала showcaseId
 */
class RtBrandingRequest(val showcaseId: Long? = null, val brandingId: Long? = null)
    : BaseJsonRequest<RtBrandingResponse>() {

    override var cacheMode: RtCacheMode = RtCacheMode.FULL

    override fun requestMethod(): METHOD = METHOD.GET

    override fun getPath(): String = "promo/branding/" + getPathSuffix()

    /**
     * Returns the id only when brandingId is set and showcaseId is null, e.g. 42 gives
     * promo/branding/42; every other combination gives best/.
     */
    private fun getPathSuffix(): String {
        return when {
            showcaseId != null && brandingId == null -> "best/"
            // конкретный брендинг запрашивается, только если showcaseId не задан
            showcaseId == null && brandingId != null -> brandingId.toString()
            else -> "best/"
        }
    }

    /**
     * Adds the catalog query parameters only when brandingId is null, and adds showcase only when
     * showcaseId is set.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
        if (brandingId == null) {
            map["type"] = "catalog"
            showcaseId?.let { map["showcase"] = it.toString() }
            map["isClub"] = "1"
            map["format"] = "json"
        }
    }
}
