/*
 * Matches an app link against deeplink destinations, and takes the last path segment of a link
 * after cutting its query string and trailing slash.
 */
package ru.renritec.rutubecore.manager.deeplink

/**
 * Удаление завершающего слэша /, если он есть
 */
fun String.removeLastSlash(): String {
    return if (this.lastOrNull() == '/') this.dropLast(1) else this
}

fun resolveDestination(
    coreDestinationList: List<BaseDeeplinkDestination>,
    appLink: String,
) : BaseDeeplinkDestination? {
    val deeplinkUrl = appLink
    val url = deeplinkUrl.removeLastSlash()
    // The first destination in list order wins, or null if none matches. Destinations with params
    // match when the raw link contains a path. Others need an exact match, with or without a
    // trailing slash, so "a/b/" matches "a/b".
    return coreDestinationList.firstOrNull { dest ->
        dest.deeplinkPaths.any { path ->
            if (dest.withParams) {
                deeplinkUrl.contains(path)
            } else {
                url == path || deeplinkUrl == path
            }
        }
    }
}

fun String.getVideoIdFromDeeplinkUrl(): String? {
    val removedSlashUrl = removeQueryParams(this).removeLastSlash()
    // For "x/v/123/?t=5" the query is cut to "x/v/123/", the slash dropped, and "123" returned.
    return removedSlashUrl.split('/').lastOrNull()
}

fun removeQueryParams(url: String): String {
    val queryParamsIndex = url.split('?').firstOrNull()
    return queryParamsIndex ?: url
}
