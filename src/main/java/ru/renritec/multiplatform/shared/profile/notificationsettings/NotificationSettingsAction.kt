/*
 * Each subclass is one message to the notification settings screen: loading, the loaded toggle
 * list, one updated toggle, an error, or a dialog to show.
 */
package ru.renritec.multiplatform.shared.profile.notificationsettings

import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/**
 * What a notification settings request reports to the screen, step by step.
 */
public sealed class NotificationSettingsAction {

    public object Loading : NotificationSettingsAction()

    public class OnLoadSettingsSuccess(public val notificationToggles: List<NotificationToggle>) : NotificationSettingsAction()

    public class OnUpdateToggleSuccess(public val updatedToggle: NotificationToggle) : NotificationSettingsAction()

    /**
     * Both fields are nullable, so the screen must handle an error with no text and no toggle.
     */
    public class OnError(public val message: String?, public val toggle: NotificationToggle?) : NotificationSettingsAction()

    public class ShowDialog(public val title: String?, public val message: String) : NotificationSettingsAction()
}
