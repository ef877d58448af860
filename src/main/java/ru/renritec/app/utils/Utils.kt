/*
 * Decides how a feed item should be opened. The result is true when the item's resource resolves
 * to a non-empty link that has a cell style, is a feed link, or is a meta-info link with a tail.
 * It is false when the link does not qualify but the item carries a video id, and null otherwise.
 */
package ru.renritec.app.utils

import ru.renritec.app.network.formatUrl
import ru.renritec.app.network.formatUrlQuery
import ru.renritec.app.network.getAbsoluteUrl
import ru.renritec.app.network.style.cellStyleOfSource
import ru.renritec.app.network.videoIdFromFeedItem
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

fun checkForFeed(feedItem: DefaultFeedItem, renritecHostProvider: RenritecHostProvider): Boolean? {
    val hostWithApiPath = renritecHostProvider.hostWithApiPath
    // A blank id becomes null, so it counts as no video.
    val videoId = feedItem.videoIdFromFeedItem(hostWithApiPath).let {
        if (it.isNullOrBlank()) null else it
    }
    val video = videoId?.let { feedItem.toRtVideo(hostWithApiPath) }
    val absoluteUrl = feedItem.resource.getAbsoluteUrl(hostWithApiPath)
    val trailingUrl = feedItem.resource.absoluteUrl

    var url = absoluteUrl.formatUrl(hostWithApiPath)?.let { url ->
        if (isVideoListUrl(url, renritecHostProvider)) {
            // A video-list link gets the query that formatUrlQuery derives from the resource's own
            // absoluteUrl appended.
            val sign = trailingUrl.formatUrlQuery()
            "$url$sign"
        } else {
            url
        }
    }

    val cellStyleType = cellStyleOfSource(RtFeedSource(url = url), hostWithApiPath)
    val isMetaInfoUrl = isMetaInfoUrl(url, renritecHostProvider)
    val isFeedUrl = isFeedUrl(url, renritecHostProvider)
    val urlTail = getUrlTail(url, renritecHostProvider)
    return when {
        url?.isNotEmpty() == true && (cellStyleType != null || isMetaInfoUrl) && urlTail != null -> {
            true
        }
        url?.isNotEmpty() == true && (cellStyleType != null || isFeedUrl) && urlTail != null -> {
            true
        }
        // Together with the branch above, this returns true for any non-empty link with a cell
        // style or a feed match, whatever the tail.
        url?.isNotEmpty() == true && (cellStyleType != null || isFeedUrl) && urlTail == null -> {
            true
        }
        // This is reached only when the link did not qualify.
        video != null -> {
            false
        }
        else -> {
            null
        }
    }
}
