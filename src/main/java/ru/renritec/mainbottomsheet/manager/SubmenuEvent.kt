/*
 * Sealed event type for submenus; its only case carries the submenu to show.
 */
package ru.renritec.mainbottomsheet.manager

import ru.renritec.mainbottomsheet.submenu.Submenu

sealed class SubmenuEvent {

    data class Show(val submenu: Submenu) : SubmenuEvent()

}
