package ru.renritec.mainbottomsheet.submenu

import java.io.Serializable

/**
 * Serializable for Bundle transport, so every SubmenuItem must be serializable too.
 */
internal data class Submenu(
    val title: String,
    val description: String? = null,
    val backEnabled: Boolean,
    val items: List<SubmenuItem>,
) : Serializable
