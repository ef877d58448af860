/*
 * Wraps the view model's back click as a no-argument callback.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize

internal class OnBackClickHandler(
    private val viewModel: DeviceLinkingViewModel,
) : Function0<Unit> {

    override fun invoke() {
        viewModel.onBackClick()
    }
}
