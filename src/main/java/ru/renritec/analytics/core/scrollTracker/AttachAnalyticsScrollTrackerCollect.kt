/*
 * Binds a tracker to a lazy grid: clears it, loads the items, then reports scroll changes until
 * the collecting coroutine is cancelled.
 */
package ru.renritec.analytics.core.scrollTracker

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun <T : Any> AnalyticsScrollTracker<T>.attachAnalyticsScrollTrackerCollect(
    items: ImmutableList<T>,
    state: LazyGridState,
) {
    reset()
    setItems(items)

    // Emits on a new first index or a scrolling change; the last visible index is read from layout
    // then, so its own changes alone trigger nothing.
    snapshotFlow { state.firstVisibleItemIndex }
        .distinctUntilChanged()
        .combine(snapshotFlow { state.isScrollInProgress }) { firstVisibleIndex, isScrollInProgress ->
            trackScroll(
                firstVisibleIndex = firstVisibleIndex,
                lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index,
                isScrolling = isScrollInProgress,
            )
        }
        .collect()
}
