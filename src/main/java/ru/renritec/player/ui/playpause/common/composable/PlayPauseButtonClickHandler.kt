/*
 * Wraps the play/pause view model as a no-argument click callback that simply calls onClick.
 */
package ru.renritec.player.ui.playpause.common.composable

import ru.renritec.player.ui.playpause.common.viewmodel.PlayPauseViewModel

internal class PlayPauseButtonClickHandler(private val viewModel: PlayPauseViewModel): () -> Unit {
    override fun invoke() {
        viewModel.onClick()
    }
}
