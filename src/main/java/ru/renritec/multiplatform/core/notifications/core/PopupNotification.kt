/*
 * Describes the three kinds of popup a manager can emit. Each subclass carries the message plus
 * optional icons, callbacks, gravity and duration, and null means the option was not given.
 */
package ru.renritec.multiplatform.core.notifications.core

import dev.icerock.moko.resources.ImageResource

sealed class PopupNotification {

    class General(
        val message: String,
        val gravity: Int? = null
    ) : PopupNotification()

    /**
     * onButtonClicked receives the manager's onClick argument.
     */
    class DismissablePopupWithIcon(
        val message: String,
        val leftIconRes: ImageResource? = null,
        val rightIconRes: ImageResource? = null,
        val onButtonClicked: (() -> Unit)? = null,
        val onDismissed: (() -> Unit)? = null,
        val durationMillis: Long? = null,
    ) : PopupNotification()

    class Alert(
        val message: String,
        val iconRes: ImageResource? = null,
        val buttonText: String? = null,
        val gravity: Int? = null,
        val onClick: (() -> Unit)? = null,
        val durationMillis: Long? = null
    ) : PopupNotification()
}
