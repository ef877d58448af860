/*
 * Turns a lazy-list index into an item key by reading the toggle at that index and applying key to
 * it.
 */
package ru.renritec.main.feature.profile.notificationsettings.compose

import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/**
 * Ключ элемента списка по его индексу
 */
internal class PermissionWidgetsItemKey(
    private val key: (NotificationToggle) -> Any,
    private val items: List<NotificationToggle>,
) : (Int) -> Any {
    /**
     * Unlike the content type, the key is non-null.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
