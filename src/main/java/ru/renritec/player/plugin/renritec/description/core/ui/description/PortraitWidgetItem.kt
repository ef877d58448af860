/*
 * Draws the portrait feature widget at a given index as a lazy list item. The widget is full
 * width, has placement animation and carries a test tag read from the widget itself.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

class PortraitWidgetItem(private val items: List<DescriptionPluginFeatureWidget>):
    @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // animateItem resolves only with LazyItemScope as its receiver, so the modifier chain has
        // to be built inside this scope.
        with(scope) {
            val item = items[index]
            item.FeatureWidget(
                Modifier
                    .fillMaxWidth()
                    .animateItem()
                    .appiumTag(item.featureTestTag),
                DescriptionPluginFeatureWidget.Target.Portrait,
            )
        }
    }
}
