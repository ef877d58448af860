/*
 * Holds the notification settings screen state in viewState and changes it only through copy-based
 * updates. On each resume it checks whether push notifications are enabled for the app at system
 * level. It reloads the settings through the interactor only when that answer has changed and
 * pushes are available. The interactor reports back through NotificationSettingsAction values
 * passed to updateViewState, which routes each one to a helper that toggles the loader, replaces
 * the toggle list or shows a dialog. Toggle taps send the flipped value, and only one update may
 * run at a time. Any error shows a popup and leaves the screen.
 */
package ru.renritec.main.feature.profile.notificationsettings

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.core.utils.isPushAvailableInSystem
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.profile.notificationsettings.NotificationSettingsAction
import ru.renritec.multiplatform.shared.profile.notificationsettings.domain.NotificationSettingsInteractor
import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

internal class NotificationSettingsViewModel(
    private val backRouter: BackRouter,
    private val popupNotificationManager: PopupNotificationManager,
    private val interactor: NotificationSettingsInteractor,
    private val application: Application
) : AndroidViewModel(application), DefaultLifecycleObserver {

    val viewState = MutableStateFlow(NotificationSettingsViewState())
    private var getJob: Job? = null
    private var updateJob: Job? = null
    /**
     * Null until the first check, so the first onResume always updates the switch. After that a
     * reload happens only when the system setting has changed since the last resume.
     */
    private var isPushAvailable: Boolean? = null

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        getPushSubscription()
    }

    fun getPushSubscription() {
        val pushAvailableInSystem = application.isPushAvailableInSystem()
        // Example: the user leaves for system settings with pushes off (false), enables them and
        // returns (true). The values differ, so the switch updates and a load starts. Returning
        // again unchanged does nothing.
        if (isPushAvailable == pushAvailableInSystem) return
        isPushAvailable = pushAvailableInSystem
        updatePushAvailableSwitch(pushAvailableInSystem)
        if (!pushAvailableInSystem) {
            return
        }
        // Cancels any earlier load so two loads cannot both write toggleList.
        getJob?.cancel()
        getJob = viewModelScope.launch {
            interactor.getNotificationSettings(::updateViewState)
        }
    }

    fun updatePushSubscription(item: NotificationToggle) {
        // Ignore new requests while an update is still running
        if (updateJob?.isActive == true) return
        updateJob = viewModelScope.launch {
            // The item carries its currently displayed state, so a toggle shown as on (isSelected
            // true) is requested as off. The displayed list changes only when the interactor
            // reports success or an error carrying a toggle.
            interactor.updateNotificationSetting(item.copy(isSelected = !item.isSelected), ::updateViewState)
        }
    }

    fun onBackClicked() =
        backRouter.back()

    fun dismissDialog() {
        viewState.update {
            it.copy(dialogState = it.dialogState.copy(isVisible = false))
        }
    }

    fun openAppSettingsScreen() {
        // The flag is required because the activity is started from the Application context rather
        // than from an Activity.
        application.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, application.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun handleSuccess(toggleList: List<NotificationToggle>) {
        setLoaderVisibility(false)
        setUserNotificationSettings(toggleList)
    }

    fun showSwitchToggleSuccess(toggle: NotificationToggle) {
        setLoaderVisibility(false)
        updateToggleList(toggle)
    }

    /**
     * Restores or sets the reported toggle if one is given, shows the message, or an empty string
     * when it is null, and then navigates back.
     */
    fun handleError(message: String?, item: NotificationToggle?) {
        setLoaderVisibility(false)
        item?.let {
            updateToggleList(item)
        }
        popupNotificationManager.showAlertNotification(message.orEmpty())
        onBackClicked()
    }

    fun showDialog(title: String, message: String) {
        setLoaderVisibility(false)
        viewState.update {
            it.copy(
                dialogState = NotificationSettingsViewState.DialogState(
                    isVisible = true,
                    dialogTextTitle = title,
                    dialogTextMessage = message
                )
            )
        }
    }

    fun setLoaderVisibility(isVisible: Boolean) {
        viewState.update {
            it.copy(isLoaderVisible = isVisible)
        }
    }

    fun updatePushAvailableSwitch(isPushAvailableInSystem: Boolean) {
        viewState.update {
            it.copy(isPushAvailableInSystem = isPushAvailableInSystem)
        }
    }

    fun setUserNotificationSettings(toggleList: List<NotificationToggle>) {
        viewState.update {
            it.copy(toggleList = toggleList)
        }
    }

    fun updateToggleList(updatedItem: NotificationToggle) {
        viewState.update { state ->
            state.copy(
                toggleList = state.toggleList.map { item ->
                    item.takeIf { it.code != updatedItem.code } ?: updatedItem
                }
            )
        }
    }

    /**
     * Every branch except Loading hides the loader through the helper it calls, so any final
     * result ends the loading state.
     */
    fun updateViewState(action: NotificationSettingsAction) {
        when (action) {
            NotificationSettingsAction.Loading -> {
                setLoaderVisibility(true)
            }

            is NotificationSettingsAction.OnUpdateToggleSuccess -> {
                showSwitchToggleSuccess(action.updatedToggle)
            }

            is NotificationSettingsAction.OnError -> {
                handleError(action.message, action.toggle)
            }

            is NotificationSettingsAction.OnLoadSettingsSuccess -> {
                handleSuccess(action.notificationToggles)
            }

            is NotificationSettingsAction.ShowDialog -> {
                // A null title is shown as empty text.
                showDialog(action.title ?: "", action.message)
            }
        }
    }
}
