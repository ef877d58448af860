/*
 * Player-closed callback whose empty default body makes overriding it optional.
 */
package ru.renritec.app.ui.fragment.base

interface OnPlayerCloseListener {
    fun onPlayerClosed() {}
}
