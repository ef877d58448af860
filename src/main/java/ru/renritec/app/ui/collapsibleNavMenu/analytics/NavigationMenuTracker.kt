/*
 * Single entry point for reporting a menu selection, keyed by the item's tag string.
 */
package ru.renritec.app.ui.collapsibleNavMenu.analytics

interface NavigationMenuTracker {
    fun onMenuItemSelected(tag: String)
}
