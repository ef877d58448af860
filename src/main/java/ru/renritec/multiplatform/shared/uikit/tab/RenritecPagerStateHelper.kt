package ru.renritec.multiplatform.shared.uikit.tab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter

/**
 * The page a tab layout's pager should show, set from code or by the user's swipes.
 */
class RenritecPagerStateHelper(
    initialPage: Int,
    val pagesCount: Int,
) {
    private val page = MutableStateFlow(initialPage.coerceAtLeast(0))

    val currentPage: StateFlow<Int> = page.asStateFlow()

    /**
     * True while the pager animates to a page requested here.
     */
    var isAnimatedScroll: Boolean = false
        private set

    fun setAnimatedScroll(isAnimated: Boolean) {
        isAnimatedScroll = isAnimated
    }

    /**
     * A page outside 0 until pagesCount is ignored.
     */
    fun scrollToPage(index: Int) {
        if (index in 0 until pagesCount) page.value = index
    }
}

/**
 * The settled page: null while a scroll is in progress.
 */
internal fun RenritecTabLayoutCombine(): suspend (Int, Boolean) -> Int? =
    { currentPage, isScrollInProgress -> currentPage.takeIf { !isScrollInProgress } }

/**
 * Pages the user settled on; the ones reached by the helper's own animation are left out.
 */
internal fun RenritecTabLayoutFilter(pages: Flow<Int>, pagerStateHelper: RenritecPagerStateHelper): Flow<Int> =
    pages.filter { !pagerStateHelper.isAnimatedScroll }

/**
 * Keeps the helper's page in step with the pager.
 */
internal fun RenritecTabLayoutPageEffect(pagerStateHelper: RenritecPagerStateHelper): suspend (Int) -> Unit =
    { settledPage -> pagerStateHelper.scrollToPage(settledPage) }
