/*
 * Wraps one view model call as a function object, so it can be passed wherever a () -> Unit is
 * expected.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

/**
 * Действие, скрывающее приветственный диалог.
 */
internal class HideWelcomeAlertDialogAction(
    private val viewModel: LiveStreamingViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.hideWelcomeAlertDialog()
    }
}
