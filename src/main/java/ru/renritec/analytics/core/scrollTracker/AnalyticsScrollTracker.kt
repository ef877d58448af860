package ru.renritec.analytics.core.scrollTracker

import kotlinx.collections.immutable.ImmutableList

/**
 * Reports the items of a list that the user has seen while scrolling it.
 */
interface AnalyticsScrollTracker<T> {
    fun setItems(items: ImmutableList<T>)

    fun reset()

    suspend fun trackScroll(firstVisibleIndex: Int?, lastVisibleIndex: Int?, isScrolling: Boolean)
}
