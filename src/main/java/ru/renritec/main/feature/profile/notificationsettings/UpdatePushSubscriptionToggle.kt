/*
 * Callable that forwards a tapped toggle to updatePushSubscription. That method requests the
 * inverted selection and ignores taps while an update is still running.
 */
package ru.renritec.main.feature.profile.notificationsettings

import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

internal class UpdatePushSubscriptionToggle(
    private val viewModel: NotificationSettingsViewModel
) : (NotificationToggle) -> Unit {
    override fun invoke(toggle: NotificationToggle) {
        viewModel.updatePushSubscription(toggle)
    }
}
