/*
 * Dispatcher result wrapping a serializable value; it always reports success with no identifier,
 * and SubmenuManager picks it out by type.
 */
package ru.renritec.mainbottomsheet.manager

import java.io.Serializable

import ru.renritec.common.navigation.ScreenResultDispatcher

class SubmenuResult(val value: Serializable) : ScreenResultDispatcher.Result, Serializable {

    override val success: Boolean = true

    override val identifier: Serializable? = null

}
