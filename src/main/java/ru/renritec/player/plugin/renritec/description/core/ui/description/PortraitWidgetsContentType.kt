/*
 * Maps an index to a content type by passing the widget at that index to the given function; an
 * out-of-range index throws.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

class PortraitWidgetsContentType(private val contentType: ((DescriptionPluginFeatureWidget) -> Any?),
                                 private val items: List<DescriptionPluginFeatureWidget>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
