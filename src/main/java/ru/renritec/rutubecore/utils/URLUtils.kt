/*
 * Classifies API URLs by path segments taken relative to the endpoint's base URL and extracts
 * their tail, feed and sub-feed parts; getFeedUrlWithoutSlug chains the classification, getUrlTail
 * and getFeedAndSubFeed to trim a URL.
 */
package ru.renritec.rutubecore.utils

import java.util.regex.Pattern
import ru.renritec.multiplatform.shared.video.watchhistory.domain.model.WatchHistoryVideosType
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.network.getQueryParameter
import ru.renritec.rutubecore.network.style.segment34
import ru.renritec.rutubecore.network.style.segment45
import ru.renritec.rutubecore.network.style.segment56

fun isFeedUrl(
    url: String?,
    endpoint: Endpoint
): Boolean {
    if (url.isNullOrEmpty()) return false

    val segment3 = segment34(url, endpoint.getUrl()) ?: return false

    // A feed is a feeds, marketplace or notifications path that contains neither /promo nor
    // /cardgroup.
    return (
        segment3.startsWith("feeds/") ||
            segment3.startsWith("marketplace/") ||
            segment3.startsWith("notifications")
        ) && !segment3.contains("/promo") &&
        !segment3.contains("/cardgroup")
}

fun getFeedUrlWithoutSlug(
    url: String,
    endpoint: Endpoint
): String {
    // URLs of other kinds, and URLs without a sub-feed, come back unchanged.
    if (!isFeedUrl(url, endpoint) && !isUserChannel(url, endpoint) && !isChannel(url, endpoint)) return url
    val urlTail = getUrlTail(url, endpoint)
    val (_, subFeed) = getFeedAndSubFeed(urlTail)
    subFeed.let {
        if (subFeed.isNullOrEmpty()) return url
        // The URL is cut just before the last occurrence of the sub-feed: a tail "a/b" gives
        // sub-feed "b", so ".../a/b" becomes ".../a/".
        val lastIndexOfSlug = url.lastIndexOf(subFeed)
        return url.substring(0, lastIndexOfSlug)
    }
}

fun isPlaylistUrl(
    url: String?,
    endpoint: Endpoint
): Boolean {
    return segment34Contains(url, endpoint, "playlist/custom")
}

fun isMetaInfoUrl(
    url: String?,
    endpoint: Endpoint
): Boolean {
    return segment34Contains(url, endpoint, "metainfo/tv")
}

fun isVideoListUrl(
    url: String?,
    endpoint: Endpoint
): Boolean {
    return segment34Contains(url, endpoint, "video/list")
}

fun isUserChannel(
    url: String?,
    endpoint: Endpoint
): Boolean {
    return segment34Contains(url, endpoint, "video/person")
}

fun isChannel(
    url: String?,
    endpoint: Endpoint
): Boolean {
    if (url.isNullOrEmpty()) return false
    return RtUrlUtils.segment3(url, endpoint.getUrl()) == "channel"
}

fun isMyVideos(
    url: String?,
    endpoint: Endpoint
): Boolean {
    url ?: return false

    val resultPart = segment34Contains(url, endpoint, "video/person")

    // Only a person path with no segment5 counts as the user's own videos.
    return resultPart && RtUrlUtils.segment5(url, endpoint.getUrl()).isNullOrEmpty()
}

fun isSubscriptionVideoUrl(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    return url.contains("subscription/video") or url.contains("subscriptions/videos")
}

fun isWatchHistoryVideoUrl(url: String?, endpoint: Endpoint): Boolean {
    return segment34Contains(url, endpoint, "video/history")
}

fun segment34Contains(
    url: String?,
    endpoint: Endpoint,
    pattern: String
): Boolean {
    if (url.isNullOrEmpty()) return false
    val segment34 = segment34(url, endpoint.getUrl())
    val result = segment34?.let {
        // matches() needs the whole segment to match, so the pattern is a full regex and
        // "video/list" does not match "video/list/x".
        Pattern.compile(pattern).matcher(it).matches()
    } ?: false
    return result
}

fun getUrlTail(
    url: String?,
    endpoint: Endpoint
): String? {
    if (url.isNullOrEmpty()) return null

    // Playlist URLs use segment34, feed and channel URLs use segment45, and person and metainfo
    // URLs use segment56. The first matching check wins, and any other URL gives null.
    return when {
        isPlaylistUrl(url, endpoint) -> segment34(url, endpoint.getUrl())
        isFeedUrl(url, endpoint) || isChannel(url, endpoint) -> segment45(url, endpoint.getUrl())
        isUserChannel(url, endpoint) || isMetaInfoUrl(url, endpoint) -> segment56(
            url,
            endpoint.getUrl()
        )

        else -> null
    }
}

/**
 * Splits on '/': "a/b/c" gives feed "a" and sub-feed "b", "a" gives a null sub-feed because the
 * out-of-range get is caught, and null input gives both null.
 */
fun getFeedAndSubFeed(slugWithFeed: String?): FeedAndSubFeed {
    val list = slugWithFeed?.split('/')

    var feed: String? = null
    var subFeed: String? = null

    try {
        feed = list?.get(0)
        subFeed = list?.get(1)
    } catch (ignored: Exception) {
    }

    return FeedAndSubFeed(feed, subFeed)
}

fun getWatchHistoryVideosType(url: String): WatchHistoryVideosType {
    val type = getQueryParameter(url, "origin_type")
    val excludeType = getQueryParameter(url, "origin_type_exclude")
    // An origin_type of rshorts wins over the exclude parameter; if neither is set the result is
    // ALL.
    return when {
        type == "rshorts" -> WatchHistoryVideosType.SHORTS
        excludeType == "rshorts" -> WatchHistoryVideosType.VIDEO
        else -> WatchHistoryVideosType.ALL
    }
}
