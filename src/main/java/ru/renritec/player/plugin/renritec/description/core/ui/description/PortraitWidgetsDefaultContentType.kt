/*
 * Default content type function: returns null for any item given.
 */
package ru.renritec.player.plugin.renritec.description.core.ui.description

public object PortraitWidgetsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
