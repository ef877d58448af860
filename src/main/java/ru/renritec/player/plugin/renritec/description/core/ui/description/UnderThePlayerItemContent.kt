/*
 * Draws one widget of the list under the player: the element at the index is cast to a widget
 * feature and drawn at full width for the landscape under-the-player target.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

/**
 * Содержимое элемента списка виджетов под плеером
 */
class UnderThePlayerItemContent(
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
                    // Unlike the side-of-the-player list, animateItem here keeps its default
                    // placement animation, so widgets slide when the list reorders.
                    Modifier
                        .fillMaxWidth()
                        .animateItem()
                },
                target = DescriptionPluginFeatureWidget.Target.LandscapeUnderThePlayer
            )
        }
    }
}
