package ru.renritec.mutliplatform.core.platformutils

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The device model, led by its maker unless the model already starts with it.
 */
fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER.orEmpty()
    val model = Build.MODEL.orEmpty()
    return if (model.startsWith(manufacturer)) model else "$manufacturer $model"
}

fun getSystemTimeInMillis(): Long = System.currentTimeMillis()

fun getSystemTimeInSec(): Long = System.currentTimeMillis() / 1000

/**
 * The device's time zone id, e.g. "Europe/Moscow".
 */
fun getSystemTimeZone(): String = TimeZone.getDefault().id

/**
 * An ISO date ("2024-05-01T10:00:00...") as "1 мая"; null when it can't be parsed.
 */
fun String.getLiteralMonthDateWithoutYearFromISO(): String? {
    val timestamp = DateTimeUtilsJvm.parseTimestampFromRenritecServerDate(this) ?: return null
    return SimpleDateFormat("d MMMM", Locale("ru")).format(timestamp)
}

object DateTimeUtilsJvm {
    private val serverFormats = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd",
    )

    /**
     * Milliseconds of a server date; a date without a zone is read as UTC. Null when no format fits.
     */
    fun parseTimestampFromRenritecServerDate(date: String): Long? =
        serverFormats.firstNotNullOfOrNull { pattern ->
            runCatching {
                SimpleDateFormat(pattern, Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .parse(date)
                    ?.time
            }.getOrNull()
        }
}
