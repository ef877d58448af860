/*
 * Defines how code raises popup notifications and dismiss requests, and how it observes them as
 * flows. create returns the internal channel-backed implementation, so callers depend only on this
 * interface.
 */
package ru.renritec.multiplatform.core.notifications.core

import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.core.resources.ResourcesProvider

/**
 * Менеджер, имитирующий системные Toast-нотификации Android
 */
interface PopupNotificationManager {
    fun showNotification(message: String, gravity: Int? = null)

    fun dismissablePopupWithIcon(
        message: String,
        leftIconRes: ImageResource? = null,
        rightIconRes: ImageResource? = null,
        onClick: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null,
        durationMillis: Long? = null,
    )

    fun showAlertNotification(
        message: String,
        iconRes: ImageResource? = null,
        buttonText: String? = null,
        gravity: Int? = null,
        onClick: (() -> Unit)? = null,
        durationMillis: Long? = null
    )

    fun dismissNotification()
    /**
     * Notifications raised by the three show methods arrive here. Dismiss requests arrive
     * separately through observeDismiss.
     */
    fun observe(): Flow<PopupNotification>
    fun observeDismiss(): Flow<Unit>

    companion object {
        // The resources provider is passed through unchanged to the implementation.
        fun create(resourcesProvider: ResourcesProvider): PopupNotificationManager =
            PopupNotificationManagerImpl(
                resourcesProvider
            )
    }
}
