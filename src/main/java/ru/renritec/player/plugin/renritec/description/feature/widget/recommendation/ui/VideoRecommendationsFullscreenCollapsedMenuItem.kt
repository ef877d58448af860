/*
 * Lays out the fullscreen recommendation menu items in a horizontally scrolling row, and each item
 * draws itself through its own LandscapeFullscreenMenuItem. The caller can pass the scroll state
 * to keep or control the position; otherwise one is remembered here.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.VideoRecommendationMenuItem

@Composable
internal fun VideoRecommendationsFullscreenCollapsedMenuItem(
    modifier: Modifier = Modifier,
    menuItems: ImmutableList<VideoRecommendationMenuItem>,
    state: LazyListState = rememberLazyListState(),
) {
    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Keying by featureId keeps each item's identity when the list changes, which animateItem
        // needs to animate moves. Because LazyRow rejects duplicate keys, featureId must be unique
        // within menuItems.
        items(
            count = menuItems.size,
            key = { menuItems[it].featureId }
        ) {
            val menuItem = menuItems[it]
            menuItem.LandscapeFullscreenMenuItem(
                modifier = Modifier
                    .animateItem()
            )
        }
    }
}
