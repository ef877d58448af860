/*
 * Callable wrapper that forwards to openAppSettingsScreen, which opens the system notification
 * settings.
 */
package ru.renritec.main.feature.profile.notificationsettings

internal class OpenAppSettingsScreen(
    private val viewModel: NotificationSettingsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.openAppSettingsScreen()
    }
}
