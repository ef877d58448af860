/*
 * Draws the collapsed widget of the expanded screen at a given index, like the portrait item does:
 * full width, animated and test-tagged. One target is fixed at construction and used for every
 * index.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.expanded

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen

class ExpandedWidgetItem(
    private val items: List<DescriptionPluginFeatureExpandedScreen>,
    private val target: DescriptionPluginFeatureExpandedScreen.ScreenTarget,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // animateItem needs LazyItemScope as its receiver, so the modifier is built inside
        // with(scope).
        with(scope) {
            val item = items[index]
            item.CollapsedWidget(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItem()
                    .appiumTag(item.featureTestTag),
                target = target,
            )
        }
    }
}
