/*
 * Wraps PlayerFragment.handleMoveFocusEvent as a suspending function value that takes
 * PlayerButtons.
 */
package ru.renritec.app.ui.fragment.player

private class HandleMoveFocusEventReference(private val receiver: PlayerFragment) : suspend (PlayerButtons) -> Unit {
    override suspend fun invoke(buttons: PlayerButtons) {
        receiver.handleMoveFocusEvent(buttons)
    }
}
