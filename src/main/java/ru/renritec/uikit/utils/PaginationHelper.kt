/*
 * Watches a LazyListState's layout and reports the last visible index, the first visible index and
 * the total item count to a pagination helper.
 */
package ru.renritec.uikit.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

// collectLatest: обработка предыдущего индекса отменяется, когда приходит новый
private suspend fun collectItemIndices(state: LazyListState, helper: SimpleComposePaginationHelper) {
    val getFirstVisibleItemIndex = {
        state.firstVisibleItemIndex
    }
    val getLastAnyItemIndex = {
        state.layoutInfo.totalItemsCount
    }

    // snapshotFlow emits only when the last visible index changes, and filterNotNull drops the
    // null that an empty layout yields.
    snapshotFlow {
        // Индекс последнего видимого (на экране в том числе) элемента
        val lastVisibleItemIndex = state
            .layoutInfo
            .visibleItemsInfo
            .lastOrNull()
            ?.index
        lastVisibleItemIndex
    }
        .filterNotNull()
        .collectLatest { lastVisibleItemIndex ->
            val firstVisibleItemIndex = getFirstVisibleItemIndex()
            // The first index and the count are read when an emission is handled, so a change in
            // them alone triggers nothing.
            val lastAnyItemIndex = getLastAnyItemIndex()

            helper.handleItemIndexChanging(lastVisibleItemIndex, firstVisibleItemIndex, lastAnyItemIndex)
        }
}
