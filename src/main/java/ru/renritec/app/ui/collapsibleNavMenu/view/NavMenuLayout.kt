/*
 * Contract for a navigation menu view: select a tab by id, report selections by tag, and handle
 * back presses.
 */
package ru.renritec.app.ui.collapsibleNavMenu.view

interface NavMenuLayout {
    fun setTabSelected(itemIdToSelect: Int)
    fun setOnItemSelectedListener(listener: ((tag: String) -> Unit)?)
    fun onBackPressed(): Boolean
}
