/*
 * Forwards each previous-button click to PrevViewModel.onClick, so the button can use this object
 * as its callback.
 */
package ru.renritec.player.ui.prev.renritec

import ru.renritec.player.ui.prev.common.viewmodel.PrevViewModel

/**
 * Лямбда для кнопки предыдущий
 * @see RenritecPrevButton
 */
internal class RenritecPrevButtonOnClick(
    private val viewModel: PrevViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClick()
    }
}
