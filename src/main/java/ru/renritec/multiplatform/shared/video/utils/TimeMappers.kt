package ru.renritec.multiplatform.shared.video.utils

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInMillis

/**
 * A duration as the player shows it: "4:05", or "1:02:03" from an hour on.
 */
public fun formatTimeAsPlayerShow(timeMillis: Long): String {
    val totalSeconds = (timeMillis / 1000).coerceAtLeast(0)
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
}

/**
 * How long ago this timestamp (milliseconds) was: "5 минут назад"; under a minute "только что".
 * Months count as 30 days and years as 360.
 */
public fun Long.timestampToAgo(resourcesProvider: ResourcesProvider): String {
    val minutes = (getSystemTimeInMillis() - this) / 1000 / 60
    val hours = minutes / 60
    val days = hours / 24
    val (plural, count) = when {
        minutes < 1 -> return resourcesProvider.getString(MR.strings.time_just_now)
        hours < 1 -> MR.plurals.minutes to minutes
        days < 1 -> MR.plurals.hours to hours
        days < 7 -> MR.plurals.days to days
        days < 30 -> MR.plurals.weeks to days / 7
        days < 360 -> MR.plurals.months to days / 30
        else -> MR.plurals.years to days / 360
    }
    return resourcesProvider.getString(
        MR.strings.time_ago,
        resourcesProvider.getQuantityString(plural, count.toInt()),
    )
}
