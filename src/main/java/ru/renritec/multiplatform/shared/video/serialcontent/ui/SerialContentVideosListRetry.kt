/*
 * Wraps the view model as a no-argument callback, so any () -> Unit slot triggers retry.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.ui

import ru.renritec.multiplatform.shared.video.serialcontent.presentation.SeasonEpisodesViewModel

private class SerialContentVideosListRetry(private val viewModel: SeasonEpisodesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.retry()
    }
}
