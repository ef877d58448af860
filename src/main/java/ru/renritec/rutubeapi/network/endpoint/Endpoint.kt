package ru.renritec.rutubeapi.network.endpoint

import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.rutubeapi.network.utils.RtUrlUtils

open class Endpoint(
    val host: String,
    val path: String = "",
    val scheme: SCHEME = SCHEME.HTTPS,
    val extraGetParams: Map<String, String>? = null,
) {

    companion object {
        const val WATCH_LATER_POSTFIX = "playlist/future"
        const val PLAYLISTS_POSTFIX = "metainfo/playlist/favorite"
        const val SUBSCRIPTION_POSTFIX = "subscription/cards"
        const val SUBSCRIPTION_NEW_VIDEOS_POSTFIX = "subscription/video"
        const val HISTORY_POSTFIX = "video/history"
        const val PANGOLIN_URL = "pangolin"
    }

    open fun getUrl(scheme: SCHEME = this.scheme) = RtUrlUtils.makeUrl(scheme, host) + path

    open val schemeHost: String
        get() = "${scheme.lowerCaseName}://$host"

    /**
     * Перегружать методы в запросах для подставления параметров по-умолчанию
     * По умолчанию - возвращает extraGetParams или пустую карту
     */
    open fun getAdditionalGetParameters(): Map<String, String> {
        return extraGetParams ?: emptyMap()
    }

    open fun getRequiredHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    /**
     * Дополняет относительный url адресом endpoint, если он ещё не начинается с него
     */
    open fun repairUrl(url: String): String {
        val httpsUrl = getUrl(SCHEME.HTTPS)
        // Checked first: a relative url containing "pangolin" gets only scheme and host prepended,
        // skipping path; an absolute one on this host is left as is.
        val result = if (url.contains(PANGOLIN_URL) && url.indexOf(schemeHost) != 0 &&
            url.indexOf(RtUrlUtils.makeUrl(SCHEME.HTTPS, host)) != 0
        ) {
            "$schemeHost$url"
        } else if (url.contains(PANGOLIN_URL) || url.indexOf(getUrl()) == 0 || url.indexOf(httpsUrl) == 0) {
            url
        } else {
            // Relative url; prefixed with the full url including path.
            getUrl() + url
        }
        return result
    }
}
