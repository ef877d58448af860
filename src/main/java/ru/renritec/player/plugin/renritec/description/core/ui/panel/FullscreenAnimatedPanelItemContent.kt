/*
 * Acts as the per-index item-content lambda of a lazy list: the list passes its item scope and
 * index, and the entry at that index is read from items and drawn by the button itself.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.panel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeaturePlayerPanelButton

/** Draws the panel button at the given index with item animation and its test tag. */
internal class FullscreenAnimatedPanelItemContent(
    private val items: List<Any>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Any entry that is not a panel button makes this cast throw ClassCastException.
        val button = items[index] as DescriptionPluginFeaturePlayerPanelButton
        button.FeaturePlayerPanelButton(
            modifier = with(scope) {
                // animateItem is only reachable as a LazyItemScope member, hence the with(scope)
                // block.
                Modifier
                    .animateItem()
                    .appiumTag(button.featureTestTag)
            }
        )
    }
}
