package ru.renritec.multiplatform.shared.video.playlist.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.filter
import ru.renritec.uikit.utils.ComposePaginationHelper

@Composable
internal fun playlistContentPagination(
    paginationHelper: ComposePaginationHelper,
    onNext: () -> Unit,
) {
    // Requests the next page each time the helper reports that more items are needed
    LaunchedEffect(paginationHelper) {
        // Only true values get through, so each true emission triggers one onNext. Keying on the
        // helper restarts collection when a new helper instance is passed.
        paginationHelper.isNeedLoadMore
            .filter { it }
            .collect { onNext() }
    }
}
