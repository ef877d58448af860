/*
 * Builds the play options request for one video hash and parses its answer as RtOptionsResponse.
 * Its optional arguments become request parameters, added on top of the optionsParams passed in.
 */
package ru.renritec.rutubeapi.network.request.options

import java.util.HashMap
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 * Asks where and how to play a video.
 * @param referrer already URL-encoded
 */
class RtPlayOptionsRequest(
    val videoHash: String,
    val referrer: String?,
    val optionsPlatform: String?,
    val optionsParams: Map<String, String>,
    version: String? = null,
    val singleQuality: Boolean = false,
    val pepper: String? = null,
) : BaseJsonRequest<RtOptionsResponse>(version) {

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.ALLOWED

    override fun getPath(): String = "play/options/$videoHash/"

    /**
     * optionsParams are copied first, so referer, platform, p and single_quality override any
     * caller entry with the same key; a null argument or a false singleQuality adds nothing.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
        map.putAll(optionsParams)
        referrer?.let { map["referer"] = it }
        optionsPlatform?.let { map["platform"] = it }
        pepper?.let { map["p"] = it }
        if (singleQuality) map["single_quality"] = "1"
    }
}
