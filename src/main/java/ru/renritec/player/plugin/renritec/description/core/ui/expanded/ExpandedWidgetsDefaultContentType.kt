/*
 * Default content type function: yields null whatever item it gets.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.expanded

public object ExpandedWidgetsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
