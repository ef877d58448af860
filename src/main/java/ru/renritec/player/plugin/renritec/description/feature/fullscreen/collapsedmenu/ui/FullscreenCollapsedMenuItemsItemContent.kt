/*
 * Draws one collapsed-menu entry of a lazy list by index, giving it a full-width modifier that
 * animates its placement when the list changes.
 */
package ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.DescriptionFeatureFullscreenCollapsedMenuItem

internal class FullscreenCollapsedMenuItemsItemContent(
    private val items: List<DescriptionFeatureFullscreenCollapsedMenuItem>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // animateItem is only reachable on LazyItemScope, so the modifier is built inside the
        // scope the lazy list passes in.
        val itemModifier = with(scope) { Modifier.fillMaxWidth().animateItem() }
        with(item) {
            // Runs with item as receiver, so the entry draws itself using the shared modifier.
            FullscreenCollapsedMenuItem(itemModifier)
        }
    }
}
