/*
 * Turns a per-item content-type function into an index lookup, so a lazy list can ask for the type
 * of position n.
 */
package ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.ui

import ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.DescriptionFeatureFullscreenCollapsedMenuItem

internal class FullscreenCollapsedMenuItemsContentType(
    private val contentType: (DescriptionFeatureFullscreenCollapsedMenuItem) -> Any?,
    private val items: List<DescriptionFeatureFullscreenCollapsedMenuItem>
) : (Int) -> Any? {
    /**
     * Index must be within items, so this list and the item count given to the lazy list must
     * agree.
     */
    override fun invoke(index: Int) =
        contentType(items[index])
}
