/*
 * Implements ComposePaginationHelper with a flow that emits nothing and an index handler with an
 * empty body.
 */
package ru.renritec.uikit.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class SimpleComposePaginationHelper : ComposePaginationHelper {

    override val isNeedLoadMore: Flow<Boolean> = emptyFlow()

    override suspend fun handleItemIndexChanging(
        lastVisibleItemIndex: Int,
        firstVisibleItemIndex: Int,
        totalItemsCount: Int,
    ) {
    }
}
