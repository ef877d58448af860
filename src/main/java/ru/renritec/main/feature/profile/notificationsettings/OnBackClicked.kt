/*
 * Callable wrapper that forwards to the view model's onBackClicked, which navigates back.
 */
package ru.renritec.main.feature.profile.notificationsettings

internal class OnBackClicked(
    private val viewModel: NotificationSettingsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
