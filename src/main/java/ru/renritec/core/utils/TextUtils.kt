package ru.renritec.core.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

private val CYRILLIC_TO_LATIN = mapOf(
    'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d", 'е' to "e", 'ё' to "e", 'ж' to "zh",
    'з' to "z", 'и' to "i", 'й' to "y", 'к' to "k", 'л' to "l", 'м' to "m", 'н' to "n", 'о' to "o",
    'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u", 'ф' to "f", 'х' to "h", 'ц' to "ts",
    'ч' to "ch", 'ш' to "sh", 'щ' to "sch", 'ъ' to "", 'ы' to "y", 'ь' to "", 'э' to "e", 'ю' to "yu",
    'я' to "ya",
)

/** Digits, spaces and common punctuation, which transliteration keeps as they are. */
private const val TRANSLITERATION_WHITE_LIST = "0123456789 _-.,:;!?()"

fun Char.isCyrillic(): Boolean = Character.UnicodeBlock.of(this) == Character.UnicodeBlock.CYRILLIC

fun Char.isLatin(): Boolean = this in 'a'..'z' || this in 'A'..'Z'

fun Char.isInTransliterationWhiteList(): Boolean = this in TRANSLITERATION_WHITE_LIST

/**
 * Russian letters become Latin ones ("Привет" gives "Privet"), the rest is kept.
 */
fun String.transliterate(): String = buildString {
    this@transliterate.forEach { char ->
        val latin = CYRILLIC_TO_LATIN[char.lowercaseChar()]
        when {
            latin == null -> append(char)
            char.isUpperCase() -> append(latin.replaceFirstChar { it.titlecase(Locale.ROOT) })
            else -> append(latin)
        }
    }
}

/**
 * Milliseconds as "m:ss", or "h:mm:ss" from an hour on.
 */
fun Long.formatTimeForPlayer(): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
    }
}

/**
 * Bytes in the largest unit that keeps the number at least 1, e.g. 1536 gives "1.5 КБ".
 */
fun Long.convertDownloadedBytesToHumanStr(): String {
    val units = listOf("Б", "КБ", "МБ", "ГБ", "ТБ")
    var value = toDouble()
    var unit = 0
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    return if (unit == 0) "$this ${units[0]}" else String.format(Locale.ROOT, "%.1f %s", value, units[unit])
}

fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
