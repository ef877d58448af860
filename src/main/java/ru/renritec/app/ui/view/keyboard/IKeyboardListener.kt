/*
 * Callbacks for an on-screen keyboard: a typed character, backspace, clear and find.
 */
package ru.renritec.app.ui.view.keyboard

interface IKeyboardListener {
    fun onKeyPressed(key: Char)
    fun onBackSpace()
    fun onClear()
    fun onFind()
}
