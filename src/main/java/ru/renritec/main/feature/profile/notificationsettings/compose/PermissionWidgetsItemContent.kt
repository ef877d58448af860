/*
 * Renders the row at one index of a notification-toggle list, passing its selected flag, name and
 * description to PermissionUserWidget along with a per-item toggle callback.
 */
package ru.renritec.main.feature.profile.notificationsettings.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/**
 * Содержимое элемента списка настроек уведомлений по его индексу
 */
internal class PermissionWidgetsItemContent(
    private val items: List<NotificationToggle>,
    private val updatePushSubscription: (NotificationToggle) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or the list lookup throws.
        val item = items[index]
        PermissionUserWidget(
            checked = item.isSelected,
            title = item.name,
            description = item.description,
            onCheckedChange = remember(updatePushSubscription, item) {
                PermissionToggleCallback(updatePushSubscription, item)
            },
        )
    }
}
