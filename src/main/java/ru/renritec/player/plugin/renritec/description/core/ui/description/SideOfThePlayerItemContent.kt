/*
 * Draws one widget of the list beside the player: the element at the index is cast to a widget
 * feature and drawn at full width for the landscape side-of-the-player target.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

/**
 * Содержимое элемента списка виджетов сбоку от плеера
 */
class SideOfThePlayerItemContent(
    private val items: List<Any>
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the list, or an element that is not a widget feature, throws here.
        items[index].let {
            val feature = it as DescriptionPluginFeatureWidget

            feature.FeatureWidget(
                modifier = scope.run {
                    // placementSpec = null turns off the move animation when items shift, while
                    // the appear and disappear animations stay.
                    Modifier
                        .fillMaxWidth()
                        .animateItem(placementSpec = null)
                },
                target = DescriptionPluginFeatureWidget.Target.LandscapeSideOfThePlayer
            )
        }
    }
}
