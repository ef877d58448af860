/*
 * Turns each show call into a PopupNotification and each dismiss call into a Unit. It sends them
 * over two separate channels, which observe and observeDismiss expose as flows. Sending never
 * suspends, so every method here can be called from ordinary non-suspending code.
 */
package ru.renritec.multiplatform.core.notifications.core

import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import ru.renritec.multiplatform.core.resources.ResourcesProvider

/**
 * Менеджер, имитирующий системные Toast-нотификации Android
 */
internal class PopupNotificationManagerImpl(
    private val resourcesProvider: ResourcesProvider,
) : PopupNotificationManager {

    /**
     * Created with the default capacity, which is rendezvous: a value is handed over only when a
     * collector is waiting to receive it.
     */
    private val notificationChannel = Channel<PopupNotification>()

    private val dismissNotificationChannel = Channel<Unit>()

    override fun showNotification(message: String, gravity: Int?) {
        pushNotification(
            PopupNotification.General(
                message = message,
                gravity = gravity
            )
        )
    }

    override fun dismissablePopupWithIcon(
        message: String,
        leftIconRes: ImageResource?,
        rightIconRes: ImageResource?,
        onClick: (() -> Unit)?,
        onDismissed: (() -> Unit)?,
        durationMillis: Long?,
    ) {
        pushNotification(
            PopupNotification.DismissablePopupWithIcon(
                message = message,
                leftIconRes = leftIconRes,
                rightIconRes = rightIconRes,
                onButtonClicked = onClick,
                onDismissed = onDismissed,
                durationMillis = durationMillis,
            )
        )
    }

    override fun showAlertNotification(
        message: String,
        iconRes: ImageResource?,
        buttonText: String?,
        gravity: Int?,
        onClick: (() -> Unit)?,
        durationMillis: Long?
    ) {
        pushNotification(
            PopupNotification.Alert(
                message = message,
                iconRes = iconRes,
                buttonText = buttonText,
                gravity = gravity,
                onClick = onClick,
                durationMillis = durationMillis,
            )
        )
    }

    override fun dismissNotification() {
        // trySend does not suspend. If no collector is waiting, the request is not delivered, and
        // the returned result is ignored.
        dismissNotificationChannel.trySend(Unit)
    }

    override fun observe(): Flow<PopupNotification> {
        // receiveAsFlow shares one channel, so with several collectors each notification goes to
        // only one of them.
        return notificationChannel.receiveAsFlow()
    }

    override fun observeDismiss(): Flow<Unit> {
        return dismissNotificationChannel.receiveAsFlow()
    }

    private fun pushNotification(notification: PopupNotification) {
        // This is the shared send path for all three show methods. It follows the same
        // non-suspending delivery rule as dismissNotification.
        notificationChannel.trySend(notification)
    }
}
