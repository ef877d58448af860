/*
 * Holds the device-linking screen's state, along with its router, result dispatcher, interactor
 * and logger. Other classes in this package read and update these internal members directly. The
 * typed code lives in one state flow that updateText rewrites. A buffered channel carries one-shot
 * focus requests to whoever collects them.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.main.feature.devices.devicelinkingauthorize.analytics.DeviceLinkingEventLogger
import ru.renritec.multiplatform.shared.devices.devicelinking.domain.DeviceLinkingInteractor

class DeviceLinkingViewModel(
    internal val router: BackRouter,
    internal val screenResultDispatcher: ScreenResultDispatcher,
    internal val interactor: DeviceLinkingInteractor,
    internal val oldLogger: DeviceLinkingEventLogger,
) : ViewModel() {
    /**
     * Starts with empty input, no loading, the action disabled, and no error.
     */
    internal val _viewState: MutableStateFlow<DeviceLinkingViewState> =
        MutableStateFlow(
            value = DeviceLinkingViewState(
                inputText = "",
                isLoading = false,
                isActionEnable = false,
                isTvAccessError = false,
                errorType = null
            )
        )
    /**
     * Because the channel is buffered, a request sent before collection starts waits instead of
     * suspending the sender. receiveAsFlow delivers each item to only one collector.
     */
    internal val _requestCodeInputFocus: Channel<Unit> = Channel(Channel.BUFFERED)
    internal val requestCodeInputFocus: Flow<Unit> = _requestCodeInputFocus.receiveAsFlow()

    fun onBackClick() {
        this.router.back()
    }

    fun updateText(inputText: String) {
        // Every edit clears the TV access error, so it disappears as soon as the user types. For
        // example, "ABC12" keeps the action disabled, while "ABC123" enables it.
        _viewState.update {
            it.copy(
                inputText = inputText,
                // The action becomes available only for a six-character code
                isActionEnable = inputText.length == 6,
                isTvAccessError = false,
            )
        }
    }

    companion object
}
