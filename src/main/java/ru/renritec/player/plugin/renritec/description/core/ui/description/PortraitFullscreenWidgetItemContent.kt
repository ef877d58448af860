/*
 * Draws one entry of the portrait fullscreen widget list: the index picks an element from the
 * list, which is cast to a vertical widget feature that draws itself at full list width.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureFullscreenVerticalWidget

/**
 * Содержимое элемента списка виджетов вертикального полноэкранного режима
 */
class PortraitFullscreenWidgetItemContent(
    private val items: List<Any>
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the list throws here, and an element of any other type makes the cast
        // below throw.
        items[index].let {
            val feature = it as DescriptionPluginFeatureFullscreenVerticalWidget

            feature.FeatureFullscreenVerticalWidget(
                modifier = scope.run {
                    // fillMaxWidth comes before animateItem, and animateItem needs the
                    // LazyItemScope receiver that scope.run supplies.
                    Modifier
                        .fillMaxWidth()
                        .animateItem()
                }.appiumTag(feature.featureTestTag)
            )
        }
    }
}
