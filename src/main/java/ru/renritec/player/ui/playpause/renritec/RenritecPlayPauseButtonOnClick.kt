/*
 * Forwards each play/pause button click to the view model's onClick, so the button can take this
 * object as a plain no-argument callback.
 */
package ru.renritec.player.ui.playpause.renritec

import ru.renritec.player.ui.playpause.common.viewmodel.PlayPauseViewModel

/**
 * Лямбда для кнопки паузу/плей
 * @see RenritecPlayPauseButton
 */
internal class RenritecPlayPauseButtonOnClick(
    private val viewModel: PlayPauseViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClick()
    }
}
