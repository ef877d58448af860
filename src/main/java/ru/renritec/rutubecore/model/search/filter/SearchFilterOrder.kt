/*
 * Lists the sort orders for search results, each with its title resource only.
 */
package ru.renritec.rutubecore.model.search.filter

import androidx.annotation.StringRes
import ru.renritec.rutubecore.R

enum class SearchFilterOrder(@StringRes val stringRes: Int) {
    RELEVANCE(R.string.filter_order_relevance_title),
    NEWER(R.string.filter_order_newer_title),
    OLDER(R.string.filter_order_older_title),
    VIEWS(R.string.filter_order_views_title);
}
