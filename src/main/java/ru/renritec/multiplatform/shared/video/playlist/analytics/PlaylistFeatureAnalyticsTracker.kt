/*
 * Reports playlist items and the visible scroll range of a LazyListState to a
 * PlaylistFeatureTracker from inside composition.
 */
package ru.renritec.multiplatform.shared.video.playlist.analytics

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState

@Composable
internal fun LazyListState.attachAnalyticsScrollTracker(
    tracker: PlaylistFeatureTracker,
    items: ImmutableList<PlaylistState.PlaylistVideo>,
) {
    // Sends the list again each time items changes.
    LaunchedEffect(items) {
        tracker.trackItems(items)
    }
    // Restarted when the state or items change; combine calls trackScroll once both flows have a
    // value and again on each change, reading the last visible index from layoutInfo at that
    // moment.
    LaunchedEffect(this, items) {
        // передаём трекеру видимый диапазон при каждом изменении прокрутки
        combine(
            snapshotFlow { firstVisibleItemIndex },
            snapshotFlow { isScrollInProgress },
        ) { firstVisibleIndex, inProgress ->
            tracker.trackScroll(
                firstVisibleIndex,
                layoutInfo.visibleItemsInfo.lastOrNull()?.index,
                inProgress,
            )
        }.collect()
    }
}
