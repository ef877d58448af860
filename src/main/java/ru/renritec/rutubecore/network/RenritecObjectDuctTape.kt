/*
 * Resolves API resources into absolute URLs under a base URL and reads video ids from them.
 * getAbsoluteUrl takes the first URL-like field of a resource, its nested object or its video and
 * hands it to formatUrl. formatUrl resolves it against the base, drops ignored leading path
 * segments, rewrites custom playlist paths and prefixes the base path. videoIdFromFeedItem and
 * videoIdFromVideoUrl reuse that normalization to read ids from known path layouts, giving null on
 * failure.
 */
package ru.renritec.rutubecore.network

import android.net.Uri

import java.net.URL

import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.utils.Constants

/**
 * Lookup order is the resource itself, then its object, then its video; any exception while
 * formatting is printed and becomes null.
 */
fun getAbsoluteUrl(resourse: RtResourceResult, baseUrl: String): String? {
    return try {
    var url = urlFromResourse(resourse)
    if (url == null) {
        val resourceObject = resourse.`object`
        if (resourceObject != null) {
            url = urlFromResourse(resourceObject)
        }
        if (url == null) {
            val theVideo = resourse.video
            if (theVideo != null) {
                url = urlFromResourse(theVideo)
                if (url == null)
                    return null
            } else {
                return null
            }
        }
    }
    formatUrl(url, baseUrl)
} catch (e: Exception) {
    e.printStackTrace()
    null
}
}

/**
 * Null when url is null, the key is absent or parsing fails.
 */
fun getQueryParameter(url: String?, key: String) = runCatching { url?.let { Uri.parse(it) }?.getQueryParameter(key) }.getOrNull()
fun formatUrl(url: String?, baseUrl: String): String? {
    if (url?.isNotEmpty() == true) {
        val rootUrl = URL(baseUrl)
        var absUrl = URL(rootUrl, url)
        val split = mutableListOf<String>()

        absUrl.path.split("/")
            .filter { it.isNotEmpty() }
            .forEach(split::add)

        // Strips every consecutive leading ignored segment, not only the first.
        while (split.isNotEmpty() && split.first() in Constants.IGNORED_URL_PATH_PREFIXES) {
            split.removeAt(0)
        }

        // custom playlist links are served by the playlist videos endpoint
        if (split.getOrNull(0) == "plst") {
            split[0] = "v2/playlist/custom"
            split.add("videos")
        }

        absUrl = URL(
            absUrl.protocol,
            absUrl.host,
            "/" + split.joinToString("/")
        )

        // trimEnd avoids a double slash, since absUrl.path always starts with "/".
        val path = if (!absUrl.path.startsWith(rootUrl.path)) {
            val trimedPath = rootUrl.path.trimEnd('/')
            trimedPath + absUrl.path
        } else {
            absUrl.path
        }

        absUrl = URL(rootUrl.protocol, absUrl.host, path)
        return absUrl.toString()
    }
    return null
}

// keeps only the query parameters related to live streams
fun formatUrlQuery(url: String?): String {
    if (url?.isNotEmpty() == true) {
        val query = URL(url).query ?: return ""
        // Splitting on "?" as well tolerates a stray second "?"; a parameter whose name or value
        // contains "live" is kept, so "a=1&live=true" yields "/?live=true".
        val params = query.split("?", "&").filter { it.contains("live") }
        if (params.isEmpty()) {
            return ""
        }
        return "/?" + params.joinToString("&")
    }
    return ""
}

/**
 * Only null falls through, so an empty string in an earlier field still wins.
 */
fun urlFromResourse(resourse: RtResourceResult): String? =
    resourse.url ?: resourse.absoluteUrl ?: resourse.target ?: resourse.viewUrl ?: resourse.suitableVideoUrl

/**
 * Compares hosts; if url is unparsable, falls back to a substring check for the base host, and
 * yields false when baseUrl is unparsable.
 */
fun containsBase(url: String, baseUrl: String): Boolean = try {
    val rootUrl = URL(baseUrl)
    val videoUrl = URL(url)

    rootUrl.host == videoUrl.host
} catch (e: Exception) {
    val rootUrl = try {
        URL(baseUrl)
    } catch (e: Exception) {
        return false
    }
    url.contains(rootUrl.host)
}


fun videoIdFromFeedItem(feedItem: FeedItem, baseUrl: String): String? {
    when (feedItem) {
        is DefaultFeedItem -> {
            val suitableVideoId = feedItem.resource.suitableVideoId
            val suitableVideoUrl = feedItem.resource.suitableVideoUrl

            // suitableVideoId is trusted for video-feed cell styles or when a non-empty video URL
            // exists; otherwise the id is parsed from a URL.
            if (suitableVideoId != null &&
                (feedItem.cellStyle == RtApp.component.cellStylesProvider.videoFeed()
                        || feedItem.cellStyle == RtApp.component.cellStylesProvider.videoFeedMini()
                        || suitableVideoUrl?.isNotEmpty() == true)
            ) {
                return suitableVideoId
            }

            if (suitableVideoUrl != null) {
                return videoIdFromVideoUrl(suitableVideoUrl, baseUrl)
            }

            // Last resort: parse the id from the resource's resolved absolute URL.
            return getAbsoluteUrl(feedItem.resource, baseUrl)?.let { videoIdFromVideoUrl(it, baseUrl) }
        }
        else -> {
            return null
        }
    }
}

fun videoIdFromVideoUrl(url: String, baseUrl: String): String? {
    return try {
        // A null from formatUrl makes URL throw, which the catch turns into null.
        val absUrl = URL(formatUrl(url, baseUrl))
        val currentUrl = URL(baseUrl)

        // E.g. base path "/api/" and "/api/video/abc" leave "video/abc".
        val path = if (absUrl.path.startsWith(currentUrl.path)) {
            absUrl.path.substring(currentUrl.path.length)
        } else {
            absUrl.path
        }

        val pathList = path.split("/").filter { it.isNotEmpty() }

        when {
            // Too few segments throw and are caught as null; "live/x/id" yields "id".
            pathList[0] == "viju" || pathList[0] == "live" -> pathList[2]
            pathList[0] == "ruts" || pathList[0] == "shorts" -> pathList[1]
            // Checked before the plain video case, so "video/private/key" returns "key".
            pathList[1] == "private" -> pathList[2]
            pathList[0] == "video" -> pathList[1]
            else -> return null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
