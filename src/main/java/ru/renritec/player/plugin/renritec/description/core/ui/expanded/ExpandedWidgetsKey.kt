/*
 * Turns an index into a non-null key by applying the given function to the expanded screen at that
 * index; an out-of-range index throws.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.expanded

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen

class ExpandedWidgetsKey(private val key: ((DescriptionPluginFeatureExpandedScreen) -> Any),
                         private val items: List<DescriptionPluginFeatureExpandedScreen>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
