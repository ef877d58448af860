/*
 * Declares the account's notification settings operations. Neither call returns a value, so
 * callers learn about loading, results and failures only from the NotificationSettingsAction
 * values passed to onAction.
 */
package ru.renritec.multiplatform.shared.profile.notificationsettings.domain

import ru.renritec.multiplatform.shared.profile.notificationsettings.NotificationSettingsAction
import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/**
 * The account's push subscriptions; each call reports its steps through onAction.
 */
public interface NotificationSettingsInteractor {

    public suspend fun getNotificationSettings(onAction: (NotificationSettingsAction) -> Unit)

    public suspend fun updateNotificationSetting(toggle: NotificationToggle, onAction: (NotificationSettingsAction) -> Unit)
}
