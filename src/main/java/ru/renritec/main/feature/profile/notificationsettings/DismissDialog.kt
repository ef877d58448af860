/*
 * Callable wrapper that forwards a call to the view model's dismissDialog.
 */
package ru.renritec.main.feature.profile.notificationsettings

internal class DismissDialog(
    private val viewModel: NotificationSettingsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDialog()
    }
}
