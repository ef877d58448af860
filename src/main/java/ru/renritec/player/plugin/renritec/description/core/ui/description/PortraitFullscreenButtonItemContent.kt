/*
 * Draws one entry of the portrait fullscreen button list: the index picks an element from the
 * list, which is cast to a vertical action button feature that draws itself.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureFullscreenVerticalActionButton

/**
 * Содержимое элемента списка кнопок вертикального полноэкранного режима
 */
class PortraitFullscreenButtonItemContent(
    private val items: List<Any>
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the list throws here, and an element of any other type makes the cast
        // below throw.
        items[index].let {
            val feature = it as DescriptionPluginFeatureFullscreenVerticalActionButton

            feature.FeatureFullscreenVerticalActionButton(
                modifier = scope.run {
                    // animateItem is a member of LazyItemScope, so the modifier is built inside
                    // scope.run; there is no fillMaxWidth, so buttons keep their own width.
                    Modifier
                        .animateItem()
                }.appiumTag(feature.featureTestTag),
            )
        }
    }
}
