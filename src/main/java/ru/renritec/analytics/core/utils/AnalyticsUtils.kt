package ru.renritec.analytics.core.utils

fun String.parseFeedId(): String? {
    // Finds the first "/" followed by digits and drops the slash, so
    // "/rutubeapp/platform/2000159/Episodes" gives "2000159"; null without such a run.
    return "(\\/)(\\d)+".toRegex().find(this)?.value?.removePrefix("/")
}

/**
 * парсинг id плейлиста из '/rutubeapp/platform/2000159/Episodes'
 */
fun String.parsePlaylistId(): String {
    val parts = split('/')
    return parts.lastOrNull {
        it.toDoubleOrNull() != null
    } ?: ""
}

/**
 *  парсинг id канала из 'rutubeapp://channel/20028378/create'
 *  получаем только цифровую часть
 */
fun String.parseChannelId(): String {
    // Without "/channel/" the whole string is scanned, yielding its leading digits or "".
    return substringAfter("/channel/").takeWhile { c-> c.isDigit() }
}
