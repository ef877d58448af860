/*
 * Lists the date choices for the search filter, each with its title resource and a value for
 * analytics.
 */
package ru.renritec.rutubecore.model.search.filter

import androidx.annotation.StringRes
import ru.renritec.rutubecore.R

enum class SearchFilterDate(@StringRes val stringRes: Int) {
    ANY(R.string.filter_date_any_title),
    TODAY(R.string.filter_date_day_title),
    WEEK(R.string.filter_date_week_title),
    MONTH(R.string.filter_date_month_title),
    YEAR(R.string.filter_date_year_title);

    fun toAnalyticsParam() = when (this) {
        // ANY sends an empty string rather than a period word.
        ANY -> ""
        TODAY -> "day"
        WEEK -> "week"
        MONTH -> "month"
        YEAR -> "year"
    }
}
