/*
 * Turns an index into a key by applying the given function to the widget at that index; keys are
 * non-null, unlike content types.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

class PortraitWidgetsKey(private val key: ((DescriptionPluginFeatureWidget) -> Any),
                         private val items: List<DescriptionPluginFeatureWidget>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
