/*
 * Forwards each previous-button click to PrevViewModel.onClick, which then rewinds, switches track
 * or does nothing.
 */
package ru.renritec.player.ui.prev.common.composable

import ru.renritec.player.ui.prev.common.viewmodel.PrevViewModel

/**
 * Лямбда для кнопки предыдущий
 * @see PrevButton
 */
internal class PrevButtonOnClick(
    private val viewModel: PrevViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClick()
    }
}
