/*
 * Lists the duration choices for the search filter, each with its title resource and a one-word
 * analytics value.
 */
package ru.renritec.rutubecore.model.search.filter

import androidx.annotation.StringRes
import ru.renritec.rutubecore.R

enum class SearchFilterDuration(@StringRes val stringRes: Int) {
    ANY(R.string.filter_length_any_title),
    LESS_5(R.string.filter_length_less_5_title),
    FROM_5_TO_20(R.string.filter_length_5_to_20_title),
    FROM_20_TO_60(R.string.filter_length_20_to_60_title),
    MORE_60(R.string.filter_length_more_60_title);

    fun toAnalyticsParam() = when (this) {
        ANY -> ""
        // The analytics words follow the declaration order, from short to movie, and ANY gives an
        // empty string.
        LESS_5 -> "short"
        FROM_5_TO_20 -> "medium"
        FROM_20_TO_60 -> "long"
        MORE_60 -> "movie"
    }
}
