/*
 * Wraps one toggle and the subscription updater into a no-argument callable, so a row's click
 * handler can forward that exact item.
 */
package ru.renritec.main.feature.profile.notificationsettings.compose

import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/**
 * Передаёт переключаемый элемент в обработчик подписки на push-уведомления
 */
internal class PermissionToggleCallback(
    private val updatePushSubscription: (NotificationToggle) -> Unit,
    private val item: NotificationToggle,
) : () -> Unit {
    /**
     * Calls the updater again on every invoke with the same captured item.
     */
    override fun invoke() {
        updatePushSubscription(item)
    }
}
