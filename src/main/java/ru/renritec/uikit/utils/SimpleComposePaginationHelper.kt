package ru.renritec.uikit.utils

class SimpleComposePaginationHelper : ComposePaginationHelper {

    /**
     * Ignores every index change, so this helper never triggers loading.
     */
    override suspend fun handleItemIndexChanging(
        lastVisibleItemIndex: Int,
        firstVisibleItemIndex: Int,
        totalItemsCount: Int,
    ) {
    }
}
