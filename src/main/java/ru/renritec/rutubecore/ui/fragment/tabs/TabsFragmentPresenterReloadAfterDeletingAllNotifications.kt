/*
 * Deletes all notifications, then reloads the view state on success or switches it to the error
 * state.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE

internal suspend fun TabsFragmentPresenter.reloadAfterDeletingAllNotifications() {
    if (notificationsManager.deleteAllNotifications()) {
        viewState.reload(true)
    } else {
        viewState.switchTo(LOADING_DATA_STATE.ERROR)
    }
}
