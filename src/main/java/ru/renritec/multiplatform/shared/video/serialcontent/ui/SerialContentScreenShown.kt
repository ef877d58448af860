/*
 * Forwards the screen-shown event to the view model, suspending until onScreenShowed returns.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.ui

import ru.renritec.multiplatform.shared.video.serialcontent.presentation.SeasonEpisodesViewModel

suspend fun onSerialContentScreenShown(viewModel: SeasonEpisodesViewModel) {
    viewModel.onScreenShowed()
}
