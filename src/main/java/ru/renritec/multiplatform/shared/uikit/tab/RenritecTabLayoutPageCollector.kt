/*
 * Keeps a pager and a shared page helper in step in both directions. The pager's current page and
 * scroll flag are combined, filtered and handed to a page effect in a coroutine launched in the
 * given scope. Meanwhile the helper's requested page is collected in the caller's coroutine and
 * drives pager scrolling. collect keeps suspending while that collection runs.
 */
package ru.renritec.multiplatform.shared.uikit.tab

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class RenritecTabLayoutPageCollector(
    private val pagerStateHelper: RenritecPagerStateHelper,

    private val pagerState: State<PagerState>,
) {

    suspend fun collect(coroutineScope: CoroutineScope) {
        // A mutable box shared with the scroll collector, so only the first requested page is
        // applied without animation.
        val firstAttach = Ref.BooleanRef()
        firstAttach.element = true
        val scrollFlow = snapshotFlow { renritecTabLayoutPagerState(pagerState).isScrollInProgress }
        // Starts the helper in the non-animated state before either flow is collected.
        pagerStateHelper.setAnimatedScroll(false)
        // Re-emits when either the page or the scrolling flag changes; null results are dropped
        // and equal consecutive values are suppressed.
        val flow =
            snapshotFlow { renritecTabLayoutPagerState(pagerState).currentPage }
                .combine(
                    scrollFlow,
                    RenritecTabLayoutCombine(),
                )
                .filterNotNull()
                .distinctUntilChanged()

        // launchIn runs this in coroutineScope instead of suspending here, so the helper
        // collection below starts right away.
        RenritecTabLayoutFilter(flow, pagerStateHelper)
            .onEach(RenritecTabLayoutPageEffect(pagerStateHelper))
            .launchIn(coroutineScope)

        // collectLatest cancels an unfinished scroll when a newer page arrives.
        pagerStateHelper.currentPage
            .collectLatest(
                RenritecTabLayoutScrollCollector(
                    firstAttach, pagerStateHelper, pagerState
                )::emit
            )
    }
}
