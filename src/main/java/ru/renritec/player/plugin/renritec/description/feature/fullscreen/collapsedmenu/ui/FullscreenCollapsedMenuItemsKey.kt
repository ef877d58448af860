/*
 * Turns a per-item key function into an index lookup for a lazy list; unlike the content type, a
 * key is never null.
 */
package ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.ui

import ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.DescriptionFeatureFullscreenCollapsedMenuItem

internal class FullscreenCollapsedMenuItemsKey(
    private val key: (DescriptionFeatureFullscreenCollapsedMenuItem) -> Any,
    private val items: List<DescriptionFeatureFullscreenCollapsedMenuItem>
) : (Int) -> Any {
    /**
     * Compose lazy lists reject duplicate keys, so key must give each item a distinct value.
     */
    override fun invoke(index: Int) = key(items[index])
}
