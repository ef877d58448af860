/*
 * Loads the linked devices and removes a chosen one through an injected interactor. It keeps the
 * outcome in a LinkedDevicesViewState flow and logs each success or failure. loadDevices restarts
 * any load already running. onConfirmDeletionClick deletes the device whose id was put in
 * deviceIdForDeletion beforehand and, on success, rebuilds the list by filtering the current
 * state. The deeplink methods pass straight through to the handler given in the constructor.
 */
package ru.renritec.devices.linkeddeviceslist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.core.deeplink.PendingDeeplinkHandler
import ru.renritec.devices.linkeddeviceslist.analytics.ErrorType
import ru.renritec.devices.linkeddeviceslist.analytics.LinkedDevicesEventLogger
import ru.renritec.main.navigation.routers.LinkedDevicesRouter
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.data.exceptions.LinkedDevicesException
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.domain.LinkedDevicesInteractor
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem

internal class LinkedDevicesViewModel(
    private val pendingDeeplinkHandler: PendingDeeplinkHandler<String>
) : ViewModel(), KoinComponent,
    PendingDeeplinkHandler<String> {

    /**
     * Resolved lazily from Koin on first use, so Koin must be able to provide these before a load
     * or a deletion runs.
     */
    private val interactor : LinkedDevicesInteractor by inject()
    private val linkedDevicesEventLogger :  LinkedDevicesEventLogger by inject()
    private val router : LinkedDevicesRouter by inject()

    private val _viewState : MutableStateFlow<LinkedDevicesViewState> = MutableStateFlow(LinkedDevicesViewState())
    /**
     * Id the next confirmed deletion targets; it starts at 0 and is read anew each time the
     * deletion coroutine uses it.
     */
    var deviceIdForDeletion = 0
    private var loadDevicesJob : Job? = null

    fun loadDevices() {
        // Cancelling the previous load stops an older response from writing its list over a newer
        // one.
        loadDevicesJob?.cancel()
        loadDevicesJob = viewModelScope.launch {
            val result = interactor.getLinkedDevices()
            // On failure the state is left as it was, including isLoading, and only an error event
            // with an empty list is sent.
            if(result.isFailure) {
                val error = result.exceptionOrNull()
                if(error != null) {
                    linkedDevicesEventLogger.sendErrorLogEvent(emptyList())
                }
            } else {
                val list =  result.getOrThrow()
                _viewState.update { it.copy(isLoading = false, devicesList = list) }
                linkedDevicesEventLogger.sendSuccessLogEvent(list)
            }
        }
    }

    fun onConfirmDeletionClick() {
        viewModelScope.launch {
            val response = interactor.removeDevice(deviceIdForDeletion)
            if(response.isSuccess) {
                // Works on the current state, e.g. ids 1, 2, 3 with 2 deleted give 1, 3.
                val devices = removeDeviceFromList(deviceIdForDeletion)
                _viewState.update { it.copy(isLoading = false, devicesList = devices) }
                linkedDevicesEventLogger.sendDeleteSuccessLogEvent(deviceIdForDeletion)
            } else {
                _viewState.update { it.copy(isLoading = false) }
                // Only NotDeleted (matched as an object) and Unknown (matched by type) are logged;
                // any other exception sends no event.
                response.exceptionOrNull()?.let { throwable ->
                    when (throwable) {
                        LinkedDevicesException.NotDeleted -> {
                            linkedDevicesEventLogger.sendErrorLogEvent(
                                deviceIdForDeletion,
                                ErrorType.DEVICE
                            )
                        }
                        is LinkedDevicesException.Unknown -> {
                            linkedDevicesEventLogger.sendErrorLogEvent(
                                deviceIdForDeletion,
                                ErrorType.UNDEFIND
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new list without the given id and does not change the state; an id not in the list
     * yields every item.
     */
    fun removeDeviceFromList(deletedDeviceId: Int): List<LinkedDeviceItem> {
        return _viewState.value.devicesList.filter { it.id != deletedDeviceId }
    }

    override fun setHandleDeeplinkAvailability(availability: Boolean) {
        pendingDeeplinkHandler.setHandleDeeplinkAvailability(availability)
    }

    override fun setDeeplink(destination: String?) {
        pendingDeeplinkHandler.setDeeplink(destination)
    }

    override suspend fun observeOnDeeplinkPendingAction(onPendingActionReceived: (String) -> Unit) =
        pendingDeeplinkHandler.observeOnDeeplinkPendingAction(onPendingActionReceived)


}
