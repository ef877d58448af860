/*
 * Keeps the change-email screen state in _viewState and updates it as the user types. On save, it
 * validates the input and sets a loader flag. It then calls profileSettingsManager.updateEmail in
 * viewModelScope and tracks a success or records the failure. Finally it clears the loader again.
 * Every dependency is lateinit and must be assigned before the first handler call. isLoaderVisible
 * also serves as a guard against overlapping save requests.
 */
package ru.renritec.profile.changeemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.ProfileSettingsManager
import ru.renritec.profile.changeemail.analytics.ChangeEmailAnalyticsLogger
import ru.renritec.profile.changeemail.analytics.ChangeEmailAnalyticsTracker

class ChangeEmailViewModel : ViewModel() {

    lateinit var _viewState: MutableStateFlow<ChangeEmailViewState>

    lateinit var popupNotificationManager: PopupNotificationManager

    lateinit var resourcesProvider: ResourcesProvider

    lateinit var profileSettingsManager: ProfileSettingsManager

    lateinit var backRouter: BackRouter

    lateinit var snackBarEventSender: Flow<Int>

    lateinit var changeEmailAnalyticsTracker: ChangeEmailAnalyticsTracker

    lateinit var changeEmailAnalyticsLogger: ChangeEmailAnalyticsLogger

    /**
     * Обновляем введенный новый email
     * */
    fun onNewEmailChange(newEmail: String) {
        _viewState.update {
            // Any edit hides the empty-text error again.
            it.copy(newEmail = newEmail, isEmptyTextErrorVisible = false)
        }
    }

    /**
     * Выходим назад
     * */
    fun onBackClick() {
        backRouter.back()
    }

    /**
     * Нажали сохранить
     * */
    fun onSaveEmailClick() {
        //проверяем, что введен e-mail - если не введен показываем ошибку
        if (_viewState.value.newEmail.isEmpty()) {
            _viewState.update { it.copy(isEmptyTextErrorVisible = true) }
            return
        } else if (_viewState.value.isNewEmailValid.not() || _viewState.value.isLoaderVisible) {
            // Invalid input, or a request already in flight, is ignored silently, so repeated taps
            // start no second update.
            return
        } else {
            // The loader is set before launching, so a tap arriving during the request hits the
            // guard above.
            _viewState.update { it.copy(isLoaderVisible = true) }
        }
        viewModelScope.launch {
            profileSettingsManager
                .updateEmail(_viewState.value.newEmail)
                .also { result ->
                    when {
                        result.isSuccess -> {
                            // getOrThrow cannot throw here, because success was checked just
                            // above.
                            result.getOrThrow().apply {
                                changeEmailAnalyticsTracker.trackUpdateEmailSuccess(result = profileSettingsAnalyticsResult)
                            }
                        }

                        // A failure is only recorded; this method gives the user no message for
                        // it.
                        result.exceptionOrNull() != null -> changeEmailAnalyticsLogger.recordException(
                            exception = result.exceptionOrNull() as Throwable
                        )
                    }
                    // Runs on both outcomes, which makes saving possible again.
                    _viewState.update { it.copy(isLoaderVisible = false) }
                }
        }
    }
}
