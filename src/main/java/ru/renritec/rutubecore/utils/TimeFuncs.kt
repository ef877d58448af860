/*
 * Parses server date strings into epoch milliseconds, formats timestamps into date, weekday and
 * time parts, builds relative "ago" and remaining-time labels, and turns a moment inside a
 * start–stop range into a percentage. All of this goes through shared SimpleDateFormat instances,
 * which use the device zone unless a zone is set on them.
 */
package ru.renritec.rutubecore.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.roundToInt
import ru.renritec.rutubecore.R

val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
val sdfLiteralMonthDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
val serverSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
/**
 * The Cyrillic letter is not a pattern letter, so it is printed literally right after the
 * two-digit year.
 */
val sdfDescription = SimpleDateFormat("d MMM yy" + 'г', Locale.getDefault())
/**
 * Parses server times at a fixed GMT+3 offset whatever the device zone is; the millisecond variant
 * below uses GMT+0.
 */
val sdfMoscow =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT+3")
    }

val sdfMoscowWithMillis =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT+0")
    }

val localSdf = SimpleDateFormat("dd", Locale.getDefault())
val localSdfTrimZero = SimpleDateFormat("d", Locale.getDefault())
val localWeekSdf = SimpleDateFormat("EE", Locale.getDefault())
val localHHMMSdf = SimpleDateFormat("HH:mm", Locale.getDefault())
val localDayMonthSdf = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())
val localDayWeekSdf = SimpleDateFormat("EEEE", Locale.getDefault())
val timeZoneDef: TimeZone = TimeZone.getDefault()

/**
 * Matches ISO-8601 periods made only of years, months, weeks and days, each optionally signed,
 * after an optional overall sign.
 */
val PATTERN = Pattern.compile(
    "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
    Pattern.CASE_INSENSITIVE
)

/**
 * Units come from integer division, with 30-day months and 360-day years: 5400 s elapsed is 90
 * minutes and 1 hour, so the hours branch gives 1 hour, and 29 days gives 4 weeks. A future
 * timestamp makes elapsed negative and returns just_now.
 */
fun formatTimestampToAgo(ts: Long, context: Context): String {
    val elapsed = (System.currentTimeMillis() - ts) / 1000
    val elapsedMinutes = elapsed / 60
    val elapsedHours = elapsedMinutes / 60
    val elapsedDays = elapsedHours / 24
    val elapsedWeeks = elapsedDays / 7
    val elapsedMonths = elapsedDays / 30
    val elapsedYears = elapsedMonths / 12

    if (elapsed < 60) {
        return context.getString(R.string.just_now)
    }

    val str = when {
        elapsedMinutes < 60 -> "$elapsedMinutes ${context.resources.getQuantityString(R.plurals.minutes, elapsedMinutes.toInt())}"
        elapsedHours < 24 -> "$elapsedHours ${context.resources.getQuantityString(R.plurals.hours, elapsedHours.toInt())}"
        elapsedDays < 7 -> "$elapsedDays ${context.resources.getQuantityString(R.plurals.days, elapsedDays.toInt())}"
        elapsedDays < 30 -> "$elapsedWeeks ${context.resources.getQuantityString(R.plurals.weeks, elapsedWeeks.toInt())}"
        elapsedMonths < 12 -> "$elapsedMonths ${context.resources.getQuantityString(R.plurals.months, elapsedMonths.toInt())}"
        else -> "$elapsedYears ${context.resources.getQuantityString(R.plurals.years, elapsedYears.toInt())}"
    }

    return context.getString(R.string.ago, str)
}

/**
 * Null input or any parse failure is swallowed by runCatching and yields null.
 */
fun parseTimestampFromMoscowDate(date: String?): Long? {
    var res: Long? = null
    runCatching {
        date?.let {
            res = sdfMoscow.parse(it).time
        }
    }
    return res
}

fun parseTimestampFromMoscowDateWithMillis(date: String?): Long? {
    var res: Long? = null
    runCatching {
        date?.let {
            res = sdfMoscowWithMillis.parse(it).time
        }
    }
    return res
}

/**
 * The raw offset ignores daylight saving time.
 */
fun getTimeZoneDeltaInMs(): Int {
    return timeZoneDef.rawOffset
}

/**
 * Branches pass either the Date or its millis, which SimpleDateFormat also accepts; any exception
 * yields an empty string.
 */
fun formatTimeStampToParts(ts: Long, params: TimeFormatParams): String {
    val tsUnix = Calendar.getInstance(timeZoneDef)
    tsUnix.timeInMillis = ts
    val currentDate = tsUnix.time
    return try {
        when (params) {
            TimeFormatParams.DAY_OF_WEEK -> localWeekSdf.format(currentDate.time)
            TimeFormatParams.DATE_OF_MONTH -> localSdf.format(currentDate)
            TimeFormatParams.DAY_OF_MONTH_TRIM_ZERO -> localSdfTrimZero.format(currentDate)
            TimeFormatParams.FULL_DAY_OF_MONTH -> localDayMonthSdf.format(currentDate.time)
            TimeFormatParams.FULL_DAY_OF_WEEK -> localDayWeekSdf.format(currentDate.time)
            TimeFormatParams.FULL_DATE_OF_YEAR -> sdf.format(currentDate.time)
            TimeFormatParams.HOURS_MINS -> localHHMMSdf.format(currentDate)
        }
    } catch (e: Exception) {
        e.message ?: e.toString()
        ""
    }
}

/**
 * ts is in seconds: 5400 s is 90 minutes or 1.5 hours, shown as "2 ч.". 30 to 59 s show "1 мин",
 * and shorter or negative spans give an empty string.
 */
@Suppress("MagicNumber")
fun formatTimestampToRemain(ts: Long): String {
    // Whole minutes first, then fractional hours and days
    val elapsedMinutes = (ts / 60).toDouble()
    val elapsedHours = elapsedMinutes / 60
    val elapsedDays = elapsedHours / 24
    return when {
        elapsedDays >= 1 -> "${elapsedDays.roundToInt()} дн."
        elapsedHours >= 1 -> "${elapsedHours.roundToInt()} ч."
        elapsedMinutes >= 1 -> "${elapsedMinutes.roundToInt()} мин"
        ts in 30..59 -> "1 мин"

        else -> ""
    }
}

/**
 * Returns null when a bound is missing, the range is inverted or curUTC is before start, and 101
 * once curUTC is past stop. Otherwise it gives the floored percent: start 1000, stop 3000 and cur
 * 2500 give 1500*100/2000 = 75, and a zero-length range gives 100.
 */
fun timeRangeToPercentage(timeStart: Long?, timeStop: Long?, curUTC: Long): Long? {
    timeStart ?: return null
    timeStop ?: return null

    if (timeStart > timeStop) {
        return null
    }

    val percentage = when {
        curUTC > timeStop -> 101L
        curUTC < timeStart -> null
        curUTC in timeStart..timeStop -> {
            val streamTime = timeStop.minus(timeStart)
            val dTime = curUTC.minus(timeStart)
            if (streamTime == 0L) 100L else dTime.times(100).div(streamTime)
        }

        else -> null
    }
    return percentage
}
