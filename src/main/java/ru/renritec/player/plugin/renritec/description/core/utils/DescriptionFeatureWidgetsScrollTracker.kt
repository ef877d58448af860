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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

/**
 * Follows which description widgets the user scrolls to, per list [DescriptionPluginFeatureWidget.Target].
 */
interface DescriptionFeatureWidgetsScrollTracker {
    /** Once picture-in-picture has opened, scrolling is no longer tracked. */
    var pipHasBeenOpened: Boolean

    /** Each emission makes the list report its scroll position again. */
    val reattachedScrollTrackerEvent: Flow<Any>

    var allowReattachScrollTracker: Boolean

    fun onItemsChanged(
        items: ImmutableList<DescriptionPluginFeatureWidget>,
        target: DescriptionPluginFeatureWidget.Target,
    )

    /** The list of [target] was replaced; by default nothing is kept per list. */
    fun onClearItems(target: DescriptionPluginFeatureWidget.Target) = Unit

    suspend fun trackScroll(
        firstVisibleIndex: Int?,
        lastVisibleIndex: Int?,
        isScrolling: Boolean,
        target: DescriptionPluginFeatureWidget.Target,
    )
}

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
                        firstVisibleIndex = state.firstVisibleItemIndex,
                        lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index,
                        isScrolling = isScrollInProgress,
                        target = target,
                    )
                }
            }.collect()
    }
}
