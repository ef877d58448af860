/*
 * Classifies API links by the path text that the segment helpers extract relative to the host's
 * API path, and pulls out the tail that identifies the target. A feed link's extract starts with
 * feeds/ or marketplace/ and holds no promo or cardgroup part. Meta-info and video-list links must
 * match a whole pattern. getUrlTail tries feed first and then meta-info, using a different segment
 * helper for each. Image URLs get a size query only when they carry none.
 */
package ru.renritec.app.utils

import ru.renritec.app.network.style.segment34
import ru.renritec.app.network.style.segment45
import ru.renritec.app.network.style.segment56
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import java.util.regex.Pattern

fun isFeedUrl(url: String?, renritecHostProvider: RenritecHostProvider): Boolean {
    if (url == null || url.isEmpty()) {
        return false
    }
    val segment34 = segment34(url, renritecHostProvider.hostWithApiPath)
    return segment34 != null
        && (segment34.startsWith("feeds/") || segment34.startsWith("marketplace/"))
        && !segment34.contains("/promo")
        && !segment34.contains("/cardgroup")
}

fun isMetaInfoUrl(url: String?, renritecHostProvider: RenritecHostProvider): Boolean {
    return segment34Contains(url, renritecHostProvider, "metainfo/tv")
}

fun isVideoListUrl(url: String?, renritecHostProvider: RenritecHostProvider): Boolean {
    return segment34Contains(url, renritecHostProvider, "video/list")
}

fun segment34Contains(url: String?, renritecHostProvider: RenritecHostProvider, pattern: String): Boolean {
    if (url == null || url.isEmpty()) {
        return false
    }
    val segment34 = segment34(url, renritecHostProvider.hostWithApiPath)
    // matches() needs the whole extract to equal the pattern, so "video/list/x" fails, and a null
    // extract gives false.
    return segment34?.let { Pattern.compile(pattern).matcher(it).matches() } ?: false
}

fun getUrlTail(url: String?, renritecHostProvider: RenritecHostProvider): String? {
    if (url == null || url.isEmpty()) {
        return null
    }
    // A link that is neither a feed nor a meta-info link has no tail.
    return when {
        isFeedUrl(url, renritecHostProvider) -> segment45(url, renritecHostProvider.hostWithApiPath)
        isMetaInfoUrl(url, renritecHostProvider) -> segment56(url, renritecHostProvider.hostWithApiPath)
        else -> null
    }
}

fun formatImageUrl(url: String?, useOriginalUrl: Boolean = false): String {
    if (url == null || url.isEmpty()) {
        return ""
    }
    // "a.jpg" becomes "a.jpg?size=l"; a URL holding "?" or "&", or any URL when useOriginalUrl is
    // set, is returned as it is.
    return if (!url.contains("?") && !url.contains("&") && !useOriginalUrl) "$url?size=l" else url
}

/**
 * Leading path segments of a link that the API base URL already holds ("api"), dropped before
 * the link's path is put under the base URL.
 */
val IGNORED_URL_PATH_PREFIXES: Set<String> = setOf("api")
