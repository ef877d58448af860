/*
 * Turns a lazy-list index into a content type by reading the toggle at that index and passing it
 * to contentType.
 */
package ru.renritec.main.feature.profile.notificationsettings.compose

import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/**
 * Тип содержимого элемента списка по его индексу
 */
internal class PermissionWidgetsContentType(
    private val contentType: (NotificationToggle) -> Any?,
    private val items: List<NotificationToggle>
) : (Int) -> Any? {
    /**
     * The index must fall within items; an out-of-range index throws instead of returning null.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
