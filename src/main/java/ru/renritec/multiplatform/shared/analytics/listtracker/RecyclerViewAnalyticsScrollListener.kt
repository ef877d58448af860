/*
 * Declares a RecyclerView scroll listener that can also report recycled items and reset cached
 * scroll state.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewAnalyticsScrollListener : RecyclerView.OnScrollListener() {

    abstract fun onItemsRecycled(recycler: RecyclerView)
    abstract fun clearCachedScrollPosition()
}
