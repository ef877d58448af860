package ru.renritec.multiplatform.shared.video.serialcontent.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.multiplatform.shared.video.serialcontent.presentation.SeasonEpisodesViewModel

/**
 * A no-argument callable that calls retry() on the view model it was built with.
 */
private class SerialContentVideosListRetry(viewModel: SeasonEpisodesViewModel) :
    () -> Unit, FunctionReferenceImpl(
    0,
    viewModel,
    SeasonEpisodesViewModel::class.java,
    "retry",
    "retry()V",
    0
) {
    override fun invoke() {
        (receiver as SeasonEpisodesViewModel).retry()
    }
}
