/*
 * Keeps one AutoScrollLazyListHelper per LazyListState, refreshes its auto-scroll flag on every
 * recomposition, and scrolls back to the first item whenever the list size changes while
 * auto-scroll is on.
 */
@file:JvmName("AutoScrollLazyListHelperKt")

package ru.renritec.multiplatform.shared.video.broadcastchat.ui.autoscroll

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
internal fun rememberAutoScrollLazyListHelper(
    list: ImmutableList<*> = persistentListOf<Any>(),
    state: LazyListState = rememberLazyListState(),
): AutoScrollLazyListHelper {
    val scope = rememberCoroutineScope()
    val helper = remember(state) {
        AutoScrollLazyListHelper(state, scope)
    }
    // Runs on each recomposition, so leaving item 0 turns auto-scroll off unless the helper itself
    // is scrolling.
    helper.calculateState()
    // Scroll to the start whenever the list size changes and auto-scroll is on
    LaunchedEffect(list.size) {
        if (helper.isAutoScrollEnabled()) {
            helper.scrollToStart()
        }
    }

    return helper
}
