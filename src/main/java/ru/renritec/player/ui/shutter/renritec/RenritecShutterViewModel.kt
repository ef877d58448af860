/*
 * Adds an auto-hide timer to the shutter: each click toggles visibility and restarts a coroutine
 * in viewModelScope that, after shutterVisibilityMs, hides the shutter if it is still shown and
 * the player is playing or buffering. Entering the idle state cancels the timer and hides the
 * shutter. The lateinit flow and corePlayer must be set before use.
 */
package ru.renritec.player.ui.shutter.renritec

import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import ru.renritec.player.ui.shutter.common.viewmodel.ShutterViewModel

abstract class RenritecShutterViewModel: ShutterViewModel(), Player.Listener {
    private var job: Job? = null
    abstract val shutterVisibilityMs: Long
    override lateinit var shutterVisibilityStateInternal: MutableStateFlow<Boolean>

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (corePlayer.playbackState != Player.STATE_READY &&
            corePlayer.playbackState != Player.STATE_ENDED &&
            corePlayer.playbackState != Player.STATE_BUFFERING
        ) {
            job?.cancel()
            shutterVisibilityStateInternal.value = false
        }
    }

    override fun onShutterClicked() {
        super.onShutterClicked()
        renewShutterFadingTimer()
    }

    open fun renewShutterFadingTimer() {
        // Cancelling first keeps at most one timer pending, so each click restarts the full
        // countdown.
        job?.cancel()
        job = viewModelScope.launch {
            delay(shutterVisibilityMs)
            // Example: with 3000 ms and a paused, ready player, the shutter stays shown after the
            // delay because neither condition in shouldHideControlsByTimer holds.
            if (shutterVisibilityStateInternal.value &&
                shouldHideControlsByTimer()
            ) {
                shutterVisibilityStateInternal.value = false
            }
        }
    }

    /**
     * Removes the listener through corePlayer.
     */
    public override fun onCleared() {
        corePlayer.removeListener(this)
    }

    fun shouldHideControlsByTimer(): Boolean = with(corePlayer) {
        isPlaying || playbackState == Player.STATE_BUFFERING
    }

    companion object
}
