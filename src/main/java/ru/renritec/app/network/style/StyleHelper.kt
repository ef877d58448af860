package ru.renritec.app.network.style

import java.net.URI
import ru.renritec.app.RtApp
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

// Для выбора стиля используется либо type/model либо feed/url

fun cellStyleOfSource(feedSource: RtFeedSource, baseUrl: String): CellStyle? {
    feedSource.url ?: return null

    return try {
        val isInline = feedSource.inlineWidget
        val style = feedSource.extraParams?.style

        // для contentType.model == "feedsource" в качестве model берется objectId
        val type = feedSource.contentType?.let { if (it.model == "feedsource") feedSource.objectId else it.model }

        val segmentsFromEnd = segment34(feedSource.url!!, baseUrl)

        searchNearestStyle(
            isInline = isInline,
            feedUrl = segmentsFromEnd,
            style = style,
            model = type,
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun searchNearestStyle(
    isInline: Boolean?,
    feedUrl: String?,
    style: String?,
    model: String?,
): CellStyle? {
    // Ищем полное совпадение по всем параметрам,
    // если не нашли, постепенно уменьшаем условия
    return style?.let {
        searchStyle(
            isInline = isInline,
            feedUrl = feedUrl,
            style = style,
            model = model,
        )
    }
        // если не нашли, попробуем убрать isInline
        ?: style?.let {
            searchStyle(
                isInline = null,
                feedUrl = feedUrl,
                style = style,
                model = model,
            )
        }
        // если не нашли, попробуем убрать стиль
        ?: searchStyle(
            isInline = isInline,
            feedUrl = feedUrl,
            style = null,
            model = model,
        )
        // если не нашли, попробуем убрать стиль и isInline.
        // На этом моменте там должно остаться либо совпадение по feed, либо по model
        ?: searchStyle(
            isInline = null,
            feedUrl = feedUrl,
            style = null,
            model = model,
        )
}

fun searchStyle(
    isInline: Boolean?,
    feedUrl: String?,
    style: String?,
    model: String?,
) = RtApp.component.cellStyleProvider.allSupportedCellStyles()
    .firstOrNull { cellStyle ->
        cellStyle.filters.any {
            if (model != null && it.model != null) {
                model == it.model
            } else {
                feedUrl == it.feedUrl
            }
                    && isInline == it.isInline
                    && style == it.style
        }
    }

// .../api/feeds/<type>
// .../api/feeds/<type>/<value>
// .../api/feeds/<type>/<value>/<mixin>
// .../api/feeds/<type>/<value>/<mixin>/<sub_type>
// Возвращает первые 2 сегмента пути после базового url
fun segment34(url: String, baseUrl: String): String? = try {
    URI.create(url).path.substring(URI.create(baseUrl).path.length)
        .trim(' ', '/')
        .split('/')
        .take(2)
        .joinToString(separator = "/")
} catch (e: Exception) {
    e.printStackTrace()
    null
}

// .../api/feeds/<type>
// .../api/feeds/<type>/<value>
// .../api/feeds/<type>/<value>/<mixin>
// .../api/feeds/<type>/<value>/<mixin>/<sub_type>
// Для пути из 3 сегментов возвращает последние 2,
// типа .../api/feeds/static/featured/channel
fun segment45(url: String, baseUrl: String): String? = try {
    URI.create(url).path.substring(URI.create(baseUrl).path.length)
        .trim(' ', '/')
        .split('/')
        .let {
            if (it.size == 3) {
                it.takeLast(2).joinToString(separator = "/")
            } else {
                null
            }
        }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

// .../api/feeds/<type>
// .../api/feeds/<type>/<value>
// .../api/feeds/<type>/<value>/<mixin>
// .../api/feeds/<type>/<value>/<mixin>/<sub_type>
// Для пути из 4 сегментов возвращает последние 2
fun segment56(url: String, baseUrl: String): String? = try {
    URI.create(url).path.substring(URI.create(baseUrl).path.length)
        .trim(' ', '/')
        .split('/')
        .let {
            if (it.size == 4) {
                it.takeLast(2).joinToString(separator = "/")
            } else {
                null
            }
        }
} catch (e: Exception) {
    e.printStackTrace()
    null
}
