package ru.renritec.player.plugin.renritec.description.core.utils

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

@SuppressLint("ComposableNaming")
@Composable
internal fun LazyListState.attachDescriptionScrollTracker(
    items: ImmutableList<DescriptionPluginFeatureWidget>,
    tracker: DescriptionFeatureWidgetsScrollTracker,
    target: DescriptionPluginFeatureWidget.Target,
) {
    // Inside LaunchedEffect, `this` is the coroutine scope, so the list state is kept under its
    // own name.
    val state = this
    // Keyed on items, so a changed list is sent again without restarting the scroll collection
    // below.
    LaunchedEffect(key1 = items, key2 = tracker) {
        tracker.onItemsChanged(items, target)
    }

    LaunchedEffect(key1 = state, key2 = tracker) {
        // Clearing first means a new state or tracker starts from this list alone, not from items
        // recorded earlier for the same target.
        tracker.onClearItems(target)
        tracker.onItemsChanged(items, target)
        // Re-evaluate scroll position on index changes and on reattach events, while scroll state changes.
        snapshotFlow { state.firstVisibleItemIndex }
            .distinctUntilChanged()
            .combine(tracker.reattachedScrollTrackerEvent) { firstVisibleItemIndex, _ ->
                firstVisibleItemIndex
            }
            .filter { tracker.allowReattachScrollTracker }
            .combine(snapshotFlow { state.isScrollInProgress }) { _, isScrollInProgress ->
                if (!tracker.pipHasBeenOpened) {
                    // lastVisibleItem is null when no item is laid out.
                    tracker.trackScroll(
                        firstVisibleItem = state.firstVisibleItemIndex,
                        lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index,
                        isScrollInProgress = isScrollInProgress,
                        target = target,
                    )
                }
            }.collect()
    }
}
