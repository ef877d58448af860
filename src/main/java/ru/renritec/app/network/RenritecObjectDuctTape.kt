/*
 * Extension helpers that turn resource results and feed items into API URLs and video ids. A
 * resource's link is the first non-null of url, absoluteUrl, target and viewUrl. formatUrl then
 * resolves it against a base URL, strips ignored leading segments, rewrites web prefixes to API
 * ones and places the path under the base path. videoIdFromVideoUrl formats again and reads the id
 * after a "video" segment, while videoIdFromFeedItem chooses between a stored id and these URLs.
 */
package ru.renritec.app.network

import java.net.URL
import ru.renritec.app.RtApp
import ru.renritec.app.utils.IGNORED_URL_PATH_PREFIXES
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

fun RtResourceResult.getAbsoluteUrl(baseUrl: String): String? {
    return try {
        // The nested video is only consulted when a nested object is present
        val url: String? = this.urlFromResourse()
            ?: (this.`object` ?: return null).urlFromResourse()
            ?: this.video?.urlFromResourse()
        // formatUrl returns null for a null or empty link, so a resource with no link anywhere
        // also gives null.
        url.formatUrl(baseUrl)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Resolves the link exactly as getAbsoluteUrl does.
 */
fun RtResourceResult.getFeedUrl(baseUrl: String): String? {
    return try {
        val url:String? = this.urlFromResourse()
            ?: (this.`object` ?: return null).urlFromResourse()
            ?: this.video?.urlFromResourse()
        url.formatUrl(baseUrl)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun String?.formatUrl(baseUrl: String): String? {
    if (this.isNullOrEmpty()) return null
    // A malformed base throws MalformedURLException here; the callers shown catch it and return
    // null.
    val baseUrlSafe = URL(baseUrl)

    val realVideoUrl = URL(baseUrlSafe, this).let { url ->
        // Drop ignored leading segments and map web path prefixes to their API equivalents
        val realPath = url.path.split("/")
            .filter { it.isNotEmpty() }
            .toMutableList()
            .also { pathList ->
                while (pathList.isNotEmpty() && pathList.first() in IGNORED_URL_PATH_PREFIXES) {
                    pathList.removeAt(0)
                }
                if (pathList.isNotEmpty()) {
                    // The three checks are independent, but a rewritten value such as
                    // "video/person" matches none of the later names, so at most one rewrite
                    // applies.
                    if (pathList[0] == "channel") {
                        pathList[0] = "video/person"
                    }
                    if (pathList[0] == "person") {
                        pathList[0] = "metainfo/person"
                    }
                    if (pathList[0] == "plst") {
                        pathList[0] = "metainfo/tv"
                    }
                }
            }
        // Rebuilding from protocol, host and path only drops the query, fragment, port and any
        // trailing slash.
        URL(
            url.protocol,
            url.host,
            "/${realPath.joinToString("/")}"
        ).let { realUrl ->
            // Make sure the path lives under the base URL path
            val urlPath = if (realUrl.path.startsWith(baseUrlSafe.path)) {
                realUrl.path
            } else {
                baseUrlSafe.path.trimEnd('/') + realUrl.path
            }
            // The scheme comes from the base but the host comes from the link, so an absolute link
            // to another host keeps that host.
            URL(
                baseUrlSafe.protocol,
                realUrl.host,
                urlPath
            )
        }

    }

    return realVideoUrl.toString()
}

fun String?.formatUrlQuery() : String {
    if (this.isNullOrEmpty()) return ""
    return (URL(this).query ?: return "").split("?", "&")
        .filter { it.contains("live") }
        .ifEmpty { return "" }
        .joinToString("&").let {
            "/?$it"
        }
}

/**
 * The precedence is url, then absoluteUrl, then target, then viewUrl.
 */
fun RtResourceResult.urlFromResourse(): String? {
    return this.url ?: this.absoluteUrl ?: this.target ?: this.viewUrl
}

fun String.videoIdFromVideoUrl(baseUrl: String): String? {
    return try {
        with(
            URL(this.formatUrl(baseUrl))
        ) {
            val base = URL(baseUrl)

            (if (this.path.startsWith(base.path)) {
                this.path.substring(base.path.length)
            } else {
                this.path
            }).split("/").filter { it.isNotEmpty() }.let {
                if (it[0] != "video") {
                    return null
                }
                if (it[1] == "private") {
                    it[2]
                } else {
                    it[1]
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun FeedItem.videoIdFromFeedItem(baseUrl: String): String? {
    if (this !is DefaultFeedItem) {
        return null
    }
    // The stored id is used directly for video feed cells or when a video URL is present.
    if (
        this.resource.suitableVideoId != null &&
        (this.cellStyle == RtApp.component.cellStyleProvider.videoFeed() ||
                this.cellStyle == RtApp.component.cellStyleProvider.videoFeedMini() ||
                (this.resource.suitableVideoUrl?.isNotEmpty() == true))
    ) {
        return this.resource.suitableVideoId
    } else if (this.resource.suitableVideoUrl != null) {
        return this.resource.suitableVideoUrl?.videoIdFromVideoUrl(baseUrl)
    } else if (this.resource.getAbsoluteUrl(baseUrl) != null) {
        return this.resource.getAbsoluteUrl(baseUrl)?.videoIdFromVideoUrl(baseUrl)
    } else {
        return null
    }
}
