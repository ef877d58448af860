/*
 * Seven date and time format choices, as plain constants with no data.
 */
package ru.renritec.rutubecore.utils

enum class TimeFormatParams {
    DAY_OF_WEEK,
    DATE_OF_MONTH,
    DAY_OF_MONTH_TRIM_ZERO,
    FULL_DAY_OF_MONTH,
    FULL_DAY_OF_WEEK,
    FULL_DATE_OF_YEAR,
    HOURS_MINS,
}
