/*
 * Parses server timestamps into epoch milliseconds and turns a past timestamp into a localized
 * phrase of the form "N units ago" using plural resources. The formatters are shared top-level
 * values built with the device's default locale.
 */
package ru.renritec.app.utils

import android.content.Context
import ru.renritec.app.R
import java.text.SimpleDateFormat
import java.util.Locale

val sdfLiteralMonthDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

val serverSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())


/**
 * Returns null for null input or any parse failure, printing the stack trace instead of throwing.
 */
fun getDateTime(date: String?): Long? {
    if (date == null) return null
    try {
        return serverSdf.parse(date).time
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun formatTimestampToAgo(ts: Long, context: Context): String {
    // Elapsed seconds; each larger unit comes from integer division of the one below it, so every
    // count truncates.
    val time = (System.currentTimeMillis() - ts) / 1000
    val minutes = time / 60
    val hours = minutes / 60
    val days = hours / 24
    val weeks = days / 7
    // Months are 30-day blocks and years are 12 of them, so a year here is 360 days.
    val months = days / 30
    val years = months / 12

    if (minutes == 0L) {
        return context.getString(R.string.just_now)
    }

    // The first branch whose next-larger unit is zero wins: 5400 seconds gives minutes 90, hours 1
    // and days 0, so the result is "1" with the hours plural.
    val timeAgo = when {
        hours == 0L -> {
            minutes.toString() + " " + context.resources.getQuantityString(
                R.plurals.minutes,
                minutes.toInt()
            )
        }
        days == 0L -> {
            hours.toString() + " " + context.resources.getQuantityString(
                R.plurals.hours,
                hours.toInt()
            )
        }
        weeks == 0L -> {
            days.toString() + " " + context.resources.getQuantityString(
                R.plurals.days,
                days.toInt()
            )
        }
        // This branch covers 7 to 29 days; at 30 days, months becomes 1.
        months == 0L -> {
            weeks.toString() + " " + context.resources.getQuantityString(
                R.plurals.weeks,
                weeks.toInt()
            )
        }
        years == 0L -> {
            months.toString() + " " + context.resources.getQuantityString(
                R.plurals.months,
                months.toInt()
            )
        }
        else -> {
            years.toString() + " " + context.resources.getQuantityString(R.plurals.years,
                years.toInt())
        }
    }
    return context.getString(R.string.ago, timeAgo)
}
