/*
 * Maps an index to a content type by passing the expanded screen at that index to the given
 * function; an out-of-range index throws.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.expanded

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen

class ExpandedWidgetsContentType(private val contentType: ((DescriptionPluginFeatureExpandedScreen) -> Any?),
                                 private val items: List<DescriptionPluginFeatureExpandedScreen>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
