/*
 * Shows the loader only after a delay but hides it at once, so brief buffering need not flash the
 * indicator. At most one pending show job exists at a time.
 */
package ru.renritec.player.ui.loading.renritec

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.renritec.player.ui.loading.common.viewmodel.LoadingViewModel

internal open class RenritecShortsLoadingViewModel : LoadingViewModel() {

    companion object {}
    override val visibilityStateInternal = MutableStateFlow(false)
    private var installLoadingStateDebounceMs = 0L
    private var stateChangeDebounceJob: Job? = null

    // Showing the loader is debounced; hiding it happens immediately.
    override fun updateVisibilityState() {
        val newEstimatedState = calculateVisibilityState()
        // Cancelling first lets a later hide win: buffering followed by ready within the delay
        // cancels the show, so the loader stays hidden.
        stateChangeDebounceJob?.cancel()
        if (newEstimatedState) {
            stateChangeDebounceJob = viewModelScope.launch {
                delay(installLoadingStateDebounceMs)
                visibilityStateInternal.value = true
            }
        } else {
            visibilityStateInternal.value = false
        }
    }

    /**
     * Detaches from the player so it stops calling back into this cleared model.
     */
    public override fun onCleared() {
        player.removeListener(this)
    }
}
