package ru.renritec.multiplatform.shared.video.broadcastchat.ui.autoscroll

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AutoScrollLazyListHelper(
    val scrollState: LazyListState,
    private val coroutineScope: CoroutineScope,
) {

    var isAutoScrollEnabled by mutableStateOf(true)

    var isScrollingByHelper by mutableStateOf(false)

    private var scrollJob: Job? = null

    @JvmName("isAutoScrollEnabledJvm")
    fun isAutoScrollEnabled() = isAutoScrollEnabled

    fun scrollToStart() {
        // Cancels any earlier scroll so two animations never race toward item 0.
        scrollJob?.cancel()
        isAutoScrollEnabled = true
        // Set before launching, so calculateState calls made during the animation keep auto-scroll
        // on while the first visible index is still above 0.
        isScrollingByHelper = true
        scrollJob = coroutineScope.launch {
            try {
                scrollState.animateScrollToItem(0)
            } finally {
                // This runs whether the scroll finishes or is cancelled; unless a newer scroll has
                // replaced this one, the flag is cleared and the state is recomputed from the real position.
                if (scrollJob === coroutineContext[Job]) {
                    isScrollingByHelper = false
                    calculateState()
                }
            }
        }
    }

    // Auto-scroll stays on while the helper itself scrolls or while the list is at its first item
    fun calculateState() {
        isAutoScrollEnabled = isScrollingByHelper || run {
            val firstVisible = scrollState.firstVisibleItemIndex
            firstVisible == 0
        }
    }
}
