/*
 * Picks a CellStyle for a feed source. It cuts the source URL down to short path keys, then
 * matches them against the filters of the styles that RtApp's cellStylesProvider supplies,
 * together with a model name, a style string and an inline flag. cellStyleOfSource tries the TV
 * show preview styles first when the source asks for them. Otherwise it falls back through
 * searchNearestStyle, which drops the inline flag and the style in a fixed order. The path helpers
 * print any exception and turn it into null.
 */
package ru.renritec.rutubecore.network.style

import android.view.View
import java.net.URI
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.getQueryParameter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.utils.isSubscriptionVideoUrl
import ru.renritec.rutubecore.utils.isWatchHistoryVideoUrl
import ru.renritec.rutubecore.utils.letAllNotNull

internal fun cellStyleOfSource(feedSource: RtFeedSource, baseUrl: String): CellStyle? {
    if (feedSource.url == null) {
        return null
    }
    try {
        val endpoint = Endpoint(baseUrl)
        val isSubscriptionShorts =
            isSubscriptionVideoUrl(feedSource.url) && getQueryParameter(feedSource.url, "origin_type") == "rshorts"
        val isWatchHistoryShorts =
            isWatchHistoryVideoUrl(feedSource.url, endpoint) && getQueryParameter(feedSource.url, "origin_type") == "rshorts"
        val isInline = feedSource.inlineWidget
        // displayType wins over style when both are set.
        val style = feedSource.extraParams?.displayType ?: feedSource.extraParams?.style
        // Shorts from subscriptions or watch history get fixed model names, and a source whose
        // model is feedsource is matched by its objectId instead.
        val model =
            if (isSubscriptionShorts) {
                "subscriptions_v2_shorts"
            } else if (isWatchHistoryShorts) {
                "watch_history_shorts"
            } else if (feedSource.contentType?.model == "feedsource") {
                feedSource.objectId
            } else {
                feedSource.contentType?.model
            }

        // The preview lookup always keys on segment34, even for channel URLs. A match returns at
        // once; with no match the normal search below still runs.
        if (feedSource.extraParams?.tvShowPreview == true) {
            val cellStyleShowPreview =
                getStyleShowPreview(isInline, segment34(feedSource.url ?: "", baseUrl), style, model)
            if (cellStyleShowPreview != null) {
                return cellStyleShowPreview
            }
        }

        val feedSegment4 = segment4(feedSource.url!!, baseUrl)
        val feedUrl = if (feedSegment4 == "channel") {
            RtUrlUtils.segment3(feedSource.url!!, baseUrl)
        } else {
            segment34(feedSource.url!!, baseUrl)
        }
        return searchNearestStyle(isInline, feedUrl, style, model)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

fun searchNearestStyle(
    inline: Boolean?,
    segment34: String?,
    style: String?,
    model: String?
): CellStyle? {
    // There are four passes: inline and style, then style with inline null, then inline with style
    // null, then both null. A null argument matches only filters whose field is also null, and a
    // null style skips the first two passes.
    var res = style?.let { searchStyle(inline, segment34, it, model) }
    if (res == null && style != null) {
        res = searchStyle(null, segment34, style, model)
    }

    if (res == null) {
        res = searchStyle(inline, segment34, null, model)
    }

    if (res == null) {
        res = searchStyle(null, segment34, null, model)
    }

    return res
}

/**
 * The first style in provider order with any matching filter wins. When letAllNotNull yields null,
 * the feedUrl comparison decides. Style and isInline must be equal exactly, nulls included.
 */
private fun searchStyle(
    isInline: Boolean?, feedUrl: String?, style: String?, model: String?
): CellStyle? = RtApp.component.cellStylesProvider.allSupportedCellStyles().firstOrNull { cellStyle ->
    cellStyle.filters.any { filter ->
        (letAllNotNull(model, filter.model) { model == filter.model }
            ?: (feedUrl == filter.feedUrl)) && style == filter.style && isInline == filter.isInline
    }
}

fun createPresenterForItem(feeditem: FeedItem): BaseResourcePresenter<out BaseResourceView>? =
    feeditem.cellStyle.presenterClass.invoke(feeditem)

/**
 * The result is truncated: 10 dp at density 2.75 gives 27.5, returned as 27.
 */
internal fun View.dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

fun segment34(url: String, baseUrl: String): String? = try {
    takeCleanSplittedString(url, baseUrl)?.take(2)?.joinToString("/")
} catch (e: Exception) {
    e.printStackTrace()
    null
}

fun segment4(url: String, baseUrl: String): String? = try {
    takeCleanSplittedString(url, baseUrl)?.first()
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Example: for url = baseUrl + "feeds/tv/123/?a=1#x", the prefix is cut, then the query and
 * fragment are dropped and the slashes trimmed, giving [feeds, tv, 123]. So segment4 gives "feeds"
 * and segment34 gives "feeds/tv". The list is never empty, since an empty path yields one empty
 * string.
 */
fun takeCleanSplittedString(url: String, baseUrl: String): List<String>? {
    val relativeUrl = if (url.startsWith(baseUrl)) url.substring(baseUrl.length) else url
    val clearTap =
        Regex("#.*").replace(Regex("\\?.*").replace(relativeUrl, ""), "")
            .trim(' ', '/')
    return clearTap.split('/')
}

fun segment45(url: String, baseUrl: String): String? = try {
    val fullUrl = URI.create(url)
    val endpointURI = URI.create(baseUrl)
    // This assumes url's path starts with baseUrl's path; a shorter path makes substring throw,
    // and null is returned. Example: base path /api/ and path /api/feeds/tv/5/ leave three
    // segments, giving tv/5.
    val clearTap = fullUrl.path.substring(endpointURI.path.length)
    val split = clearTap.trim(' ', '/').split('/')
    when (split.size) {
        3 -> split.takeLast(2).joinToString("/")
        else -> null
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

fun segment56(url: String, baseUrl: String): String? = try {
    val fullUrl = URI.create(url)
    val endpointURI = URI.create(baseUrl)
    val clearTap = fullUrl.path.substring(endpointURI.path.length)
    val split = clearTap.trim(' ', '/').split('/')
    when (split.size) {
        // Only exactly four segments give a result, again the last two joined.
        4 -> split.takeLast(2).joinToString("/")
        else -> null
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Inline sources use the container variant. That one style is returned only if one of its filters
 * matches: by model when both models are set, else by URL, with inline and style equal exactly.
 */
private fun getStyleShowPreview(
    isInline: Boolean?, url: String?, style: String?, model: String?
): CellStyle? {
    val source = if (isInline == true) {
        RtApp.component.cellStylesProvider.tvShowPreviewContainer()
    } else {
        RtApp.component.cellStylesProvider.tvShowPreview()
    }
    val filter = source.filters.find { filter ->
        (if (model != null && filter.model != null) model == filter.model else url == filter.feedUrl) &&
            isInline == filter.isInline && style == filter.style
    }
    return filter?.let { source }
}
