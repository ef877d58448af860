/*
 * Serializable submenu data, so it can be put into the dialog's argument Bundle.
 */
package ru.renritec.mainbottomsheet.submenu

import java.io.Serializable

data class Submenu(
    val title: String,
    val description: String? = null,
    val backEnabled: Boolean = false,
    val items: List<SubmenuItem>,
) : Serializable
