/*
 * Gives a selector kept by rememberSaveable across recreation; value only seeds its first
 * creation.
 */
package ru.renritec.uikit.main.view.video.helper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberVideoItemSelector(value: String? = null): VideoItemSelector = rememberSaveable(saver = VideoItemSelectorImpl.saver) {
    VideoItemSelectorImpl(
        value = value,
    )
}
