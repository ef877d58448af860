/*
 * Serializable event holding an optional action value, null when none is given.
 */
package ru.renritec.mainbottomsheet.manager

import java.io.Serializable

data class SubmenuCloseEvent(val actionValue: Serializable? = null) : Serializable
