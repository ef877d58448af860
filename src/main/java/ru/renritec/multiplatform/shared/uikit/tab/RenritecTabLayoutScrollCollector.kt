/*
 * Applies each page requested through the helper to the pager, and keeps the helper's animated
 * flag set only while an animation runs.
 */
package ru.renritec.multiplatform.shared.uikit.tab

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class RenritecTabLayoutScrollCollector(
    val isFirstAttach: Ref.BooleanRef,
    val pagerStateHelper: RenritecPagerStateHelper,
    val pagerState: State<PagerState>,
) : FlowCollector<Int> {

    // The first page is applied without animation; later pages are animated.
    @OptIn(ExperimentalFoundationApi::class)
    override suspend fun emit(page: Int) {
        if (!isFirstAttach.element) {
            pagerStateHelper.setAnimatedScroll(true)
            try {
                renritecTabLayoutPagerState(pagerState).animateScrollToPage(page)
            } finally {
                // The finally block clears the flag even when collectLatest cancels this animation
                // for a newer page.
                pagerStateHelper.setAnimatedScroll(false)
            }
        } else {
            renritecTabLayoutPagerState(pagerState).scrollToPage(page)
            // Cleared only after scrollToPage returns, so if the first scroll is cancelled, the
            // next page also jumps without animation.
            isFirstAttach.element = false
        }
    }
}
