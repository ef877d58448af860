package ru.renritec.uikit.utils

import kotlinx.coroutines.flow.Flow

interface ComposePaginationHelper {

    /** Emits true when the list has scrolled near its end and the next page is needed. */
    val isNeedLoadMore: Flow<Boolean>

    suspend fun handleItemIndexChanging(
        lastVisibleItemIndex: Int,
        firstVisibleItemIndex: Int,
        totalItemsCount: Int,
    )
    /**
     * Two directions in which a paged list can be loaded.
     */
    enum class Pagination {
        PREV, NEXT
    }
}
