/*
 * Awaits the suspending dismiss command, then closes the popup; if the command throws, the popup
 * stays open.
 */
package ru.renritec.rutubepopup.snackbar

import ru.renritec.notificationpopup.NotificationPopupWindow

internal suspend inline fun dismissPopup(
    dismissCommand: suspend () -> Unit,
    popupWindow: NotificationPopupWindow,
) {
    dismissCommand()
    popupWindow.dismiss()
}
