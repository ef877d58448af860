/*
 * Runs multipass device authorization for one user code and maps each action the interactor
 * reports onto the view model's state, dispatcher, router and logger. Loading turns the spinner on
 * and clears the TV access error. Either success action stops loading, dispatches a success
 * result, then navigates back. Error actions stop loading and log the error type, and input errors
 * also flag the field.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import ru.renritec.main.navigation.results.DeviceLinkingSuccessScreenResult
import ru.renritec.multiplatform.shared.devices.devicelinking.DeviceLinkingAction

internal class MultipassDeviceAuthorizeBlock(
    private val viewModel: DeviceLinkingViewModel,
    private val userCode: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The coroutine scope argument is unused, so the work runs inside the caller's coroutine until
     * the interactor call returns.
     */
    override suspend fun invoke(
        p1: CoroutineScope,
    ) {
        viewModel.interactor.multipassDeviceAuthorize(userCode) { action ->
            when (action) {
                DeviceLinkingAction.DeviceAuthorizeSuccess -> {
                    viewModel._viewState.update {
                        it.copy(isLoading = false)
                    }
                    viewModel.screenResultDispatcher.dispatchResult(
                        DeviceLinkingSuccessScreenResult()
                    )
                    viewModel.router.back()
                }

                DeviceLinkingAction.Loading -> viewModel._viewState.update {
                    it.copy(isLoading = true, isTvAccessError = false)
                }

                DeviceLinkingAction.MultipassDeviceAuthorizeSuccess -> {
                    viewModel._viewState.update {
                        it.copy(isLoading = false)
                    }
                    viewModel.screenResultDispatcher.dispatchResult(
                        DeviceLinkingSuccessScreenResult()
                    )
                    viewModel.router.back()
                }

                is DeviceLinkingAction.ShowErrorSnackbar -> {
                    viewModel._viewState.update {
                        it.copy(isLoading = false)
                    }
                    // The snackbar case leaves isTvAccessError and errorType as they were, unlike
                    // the input-error case below.
                    viewModel.oldLogger.logError(action.errorType)
                }

                is DeviceLinkingAction.ShowInputErrorMessage -> {
                    viewModel._viewState.update {
                        // Keeps the error type in state next to the flag, so the screen can show
                        // which input error occurred.
                        it.copy(isLoading = false, isTvAccessError = true, errorType = action.errorType)
                    }
                    viewModel.oldLogger.logError(action.errorType)
                }
            }
        }
    }
}
