/*
 * Decides whether the app should run offline by probing the server through the data source under a
 * timeout, and publishes Online, Loading or Offline on a state flow. Concurrent callers race for a
 * mutex; only the one that switches the status to Loading runs the probe, while the others suspend
 * until the status leaves Loading. When the enable provider returns false, Online is returned and
 * the flow is left untouched. A cancelled probe sets Offline, so the status does not stay at
 * Loading.
 */
package ru.renritec.multiplatform.shared.offlinemodemanager.domain.implementation

import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import ru.renritec.multiplatform.shared.offlinemodemanager.data.local.OfflineModeDataSource
import ru.renritec.multiplatform.shared.offlinemodemanager.domain.OfflineModeManager

class OfflineModeManagerImpl(
    private val applicationScope: CoroutineScope,
    private val offlineModeDataSource: OfflineModeDataSource,
    private val offlineModeEnableProvider: () -> Boolean,
    private val timeoutCheckMs: Long,
) : OfflineModeManager {

    /**
     * Set true after a successful probe or a cancelled one; nothing in this class resets it to
     * false.
     */
    private val hasAlreadyBeenRequestedOfflineModeInternal = MutableStateFlow(false)

    private val managerMutex = Mutex()

    private val offlineModeStatus: MutableStateFlow<OfflineModeManager.OfflineModeStatus> =
        MutableStateFlow(OfflineModeManager.OfflineModeStatus.Online)

    override val status: StateFlow<OfflineModeManager.OfflineModeStatus>
        get() = offlineModeStatus.asStateFlow()

    override suspend fun awaitOfflineStatus(): OfflineModeManager.OfflineModeStatus {
        return offlineModeStatus.first { !it.isLoading }
    }

    override suspend fun updateAndGetOfflineMode(): Boolean {
        // The probe runs in applicationScope, so cancelling this caller only abandons the await,
        // and the probe still publishes its result.
        val status = applicationScope.async { updateAndGetOfflineModeStatus() }.await()
        return status.isOffline
    }

    suspend fun updateAndGetOfflineModeStatus(): OfflineModeManager.OfflineModeStatus {
        if (!offlineModeEnableProvider.invoke()) {
            return OfflineModeManager.OfflineModeStatus.Online
        }

        // Only the caller that switches the status to Loading performs the check; others wait for its result
        val mustLoad = managerMutex.withLock {
            // On a StateFlow, first() returns the current value at once.
            val isLoading = offlineModeStatus.first().isLoading
            if (!isLoading) {
                offlineModeStatus.value = OfflineModeManager.OfflineModeStatus.Loading
            }
            !isLoading
        }

        if (!mustLoad) {
            // A caller that arrives mid-probe gets the same Online or Offline result as the caller
            // that runs the probe.
            return awaitOfflineStatus()
        }

        val isServerNotAvailable = getServerConnectionAvailability {
            hasAlreadyBeenRequestedOfflineModeInternal.value = true
            offlineModeStatus.value = OfflineModeManager.OfflineModeStatus.Offline
        }
        // The flag is inverted: true means unreachable, so it maps to Offline.
        val status = when (isServerNotAvailable) {
            true -> OfflineModeManager.OfflineModeStatus.Offline
            false -> OfflineModeManager.OfflineModeStatus.Online
        }

        offlineModeStatus.value = status
        return status
    }

    // Returns true when the server is not reachable
    suspend fun getServerConnectionAvailability(
        onCancelledRequest: () -> Unit,
    ): Boolean {
        return try {
            withTimeout(timeoutCheckMs) {
                val isServerAvailable = offlineModeDataSource.checkServerConnectionAvailability().status.isSuccess()

                if (isServerAvailable) {
                    hasAlreadyBeenRequestedOfflineModeInternal.value = true
                }

                !isServerAvailable
            }
        } catch (timeout: TimeoutCancellationException) {
            // This catch must come before the CancellationException one, because a timeout is a
            // subclass of it. With timeoutCheckMs = 3000 and no reply within 3 s, the result is
            // true, meaning Offline.
            true
        } catch (cancellation: CancellationException) {
            // NonCancellable lets the callback run even though the coroutine is already cancelled.
            // The rethrow then keeps the cancellation propagating.
            withContext(NonCancellable) {
                onCancelledRequest()
            }
            throw cancellation
        } catch (e: Exception) {
            // Any other failure, such as a network error, is treated as unreachable.
            true
        }
    }
}
