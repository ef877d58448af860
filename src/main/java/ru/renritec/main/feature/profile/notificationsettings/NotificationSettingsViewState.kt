/*
 * Immutable screen state held in NotificationSettingsViewModel.viewState and changed only by copy.
 * The defaults mean: no loader, pushes unavailable, a hidden empty dialog and no toggles.
 */
package ru.renritec.main.feature.profile.notificationsettings

import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

internal data class NotificationSettingsViewState(
    val isLoaderVisible: Boolean = false,
    val isPushAvailableInSystem: Boolean = false,
    val dialogState: DialogState = DialogState(),
    val toggleList: List<NotificationToggle> = listOf()
) {
    data class DialogState(
        val isVisible: Boolean = false,
        val dialogTextTitle: String = "",
        val dialogTextMessage: String = ""
    )
}
