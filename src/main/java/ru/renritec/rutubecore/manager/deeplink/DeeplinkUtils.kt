package ru.renritec.rutubecore.manager.deeplink

/**
 * Удаление завершающего слэша /, если он есть
 */
fun String.removeLastSlash(): String {
    return if (this.lastOrNull() == '/') this.dropLast(1) else this
}

fun resolveDestination(
    destinations: List<BaseDeeplinkDestination>,
    deeplinkUrl: String,
) : BaseDeeplinkDestination? {
    val url = deeplinkUrl.removeLastSlash()
    return destinations.firstOrNull { dest ->
        dest.deeplinkPaths.any { path ->
            if (dest.withParams) {
                deeplinkUrl.contains(path)
            } else {
                url == path || deeplinkUrl == path
            }
        }
    }
}

fun getVideoIdFromDeeplinkUrl(url: String): String? {
    val removedSlashUrl = removeQueryParams(url).removeLastSlash()
    return removedSlashUrl.split(*CharArray(0)).lastOrNull()
}

fun removeQueryParams(url: String): String {
    val queryParamsIndex = url.split(*CharArray(0)).firstOrNull()
    return queryParamsIndex ?: url
}
