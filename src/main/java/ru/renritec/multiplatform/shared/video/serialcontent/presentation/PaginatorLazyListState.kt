package ru.renritec.multiplatform.shared.video.serialcontent.presentation

import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.shared.uikit.list.RenritecLazyListState

/**
 * Shows the list's loading footers while the paginator loads a page.
 */
internal suspend fun Paginator<*, *>.observeLazyListState(listState: RenritecLazyListState) {
    stateAsFlow.collect { state ->
        listState.setShowNextPageLoadingFooter(state.isNextPageFetching)
        listState.setShowPreviousPageLoadingFooter(state.isPrevPageFetching)
    }
}
