/*
 * Builds the track info request for one video, parsed into RtPlayTrackinfoResponse. The path
 * embeds the video id, and the query always sends picture_type, adding p only when a pepper is
 * given.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

import java.util.HashMap

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 * Запрос на получение информации о видео
 */
class RtPlayTrackinfoRequest(
    private val videoId: String,
    groupId: String? = null,
    val pepper: String? = null,
) : BaseJsonRequest<RtPlayTrackinfoResponse>(groupId) {

    override val tryLaterAllowed: Boolean = true

    override val authorizationMode: RtRequestAuthMode get() = RtRequestAuthMode.ALLOWED

    /**
     * For videoId "abc" this gives play/trackinfo/abc/; the id is inserted as is, without
     * escaping.
     */
    override fun getPath(): String = "play/trackinfo/$videoId/"

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
        // With a null pepper the map gets only picture_type=ios; otherwise p carries the pepper.
        pepper?.let { map["p"] = it }
    }

    override fun needLogResponseBody(): Boolean = true

    /**
     * Declared var, so a caller may replace the FULL cache mode on a single instance.
     */
    override var cacheMode: RtCacheMode = RtCacheMode.FULL
}
