/*
 * Exposes the view model's updateText as a one-argument callback for text input.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize

internal class UserCodeTextHandler(
    private val viewModel: DeviceLinkingViewModel,
) : Function1<String, Unit> {

    override fun invoke(inputText: String) {
        viewModel.updateText(inputText)
    }
}
