/*
 * Turns view counts into short Russian labels. `hitsToString` chooses a range and scales the count
 * to thousands, millions or billions. It rounds either to whole units or to one decimal through
 * `roundAndFormatToCounter`, which prints a comma as the decimal mark. `hitsToStringTv` and
 * `hitsToFullString` wrap it: both return null for zero or less, and `hitsToFullString` puts the
 * short label into a localized viewer phrase.
 */
package ru.renritec.multiplatform.shared.video.utils

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * (Long.MIN_VALUE..0) -> null
 * [0..1000) -> t where t = input as is
 * [1000..9950) -> t where t = round(input / 1000, 1) + " тыс."
 * [9950..999500) -> t where t = round(input / 1000, 0) + " тыс."
 * [999500..9500000) -> t where t = round(input / 1_000_000, 1) + " млн"
 * [9500000..999500000) -> t where t = round(input / 1_000_000, 0) + " млн"
 * [999500000..Long.MAX_VALUE) -> t where t = round(input / 1_000_000_000, 1) + " млрд"
 */
public fun hitsToString(hits: Long): String? = when (hits) {
    in (Long.MIN_VALUE until 0) -> null
    in (0 until 1000) -> "$hits"
    in (1000 until 9950) -> "${roundAndFormatToCounter(hits.div(1000.toDouble()))} тыс."
    in (9950 until 999500) -> "${hits.div(1000.toDouble()).roundToLong()} тыс."
    in (999500 until 9500000) -> "${roundAndFormatToCounter(hits.div(1000000.toDouble()))} млн"
    in (9500000 until 999500000) -> "${hits.div(1000000.toDouble()).roundToLong()} млн"
    in (999500000 until Long.MAX_VALUE) -> "${roundAndFormatToCounter(hits.div(1000000000.toDouble()))} млрд"
    else -> "$hits"
}

/**
 * Unlike `hitsToString`, zero gives null here rather than "0".
 */
public fun hitsToStringTv(hits: Long): String? {
    return if (hits <= 0.toLong()) {
        null
    } else {
        hitsToString(hits)
    }
}

public fun hitsToFullString(resourcesProvider: ResourcesProvider, hits: Long): String? {
    return if (hits <= 0) {
        null
    } else {
        // Below 1000 the label is the plain number, so a plural word form is added. `hits.toInt()`
        // cannot overflow in this branch.
        if (hits < 1000) {
            resourcesProvider.getString(
                MR.strings.viewers_count_title_lower_1000,
                hitsToString(hits) ?: "",
                resourcesProvider.getQuantityString(MR.plurals.viewers_number, hits.toInt()),
            )
        } else {
            resourcesProvider.getString(
                MR.strings.viewers_count_title,
                hitsToString(hits) ?: "",
            )
        }
    }
}

/**
 * For example, 1234 gives 1.234, then 1.2, then "1,2". 2000 gives 2.0, then "2.0", then "2".
 */
private fun roundAndFormatToCounter(value: Double, decimals: Int = 1): String {
    val rounded = value.roundToDecimals(decimals)
    return rounded.toString().format()
}

private fun Double.roundToDecimals(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    // Multiplies by 10^decimals, rounds to an integer and divides back. For example, 9.949 with 1
    // decimal gives 99.49, then 99, then 9.9.
    return (this * factor).roundToInt() / factor
}

private fun String.format(): String {
    // Drops a trailing ".0" so whole values print without decimals, then swaps the decimal point
    // for a comma.
    return this.replace(".0", "").replace(".", ",")
}
