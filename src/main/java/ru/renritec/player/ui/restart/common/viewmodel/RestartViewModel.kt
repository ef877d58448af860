/*
 * Shows or hides a restart button according to the player's playback state, and restarts playback
 * from the beginning when the button is clicked. Each playback-state callback recomputes the flag
 * from the player and writes it into the visibility flow, and onCleared detaches this listener.
 */
package ru.renritec.player.ui.restart.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

abstract class RestartViewModel : ViewModel(), Player.Listener {

    protected lateinit var player: CorePlayer
    private lateinit var _buttonVisibilityState: MutableStateFlow<Boolean>

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        _buttonVisibilityState.value = calculateVisibilityState()
    }

    private fun calculateVisibilityState(): Boolean {
        // Reads the player's current state rather than the callback argument; only idle and
        // unrecognised states hide the button.
        return when (player.playbackState) {
            Player.STATE_IDLE -> false
            Player.STATE_BUFFERING -> true
            Player.STATE_READY -> true
            Player.STATE_ENDED -> true
            else -> false
        }
    }

    /**
     * Sets the player state to "normal" before seeking to zero and resuming play.
     */
    open fun onClick() {
        player.playerState.value = "normal"
        player.seekTo(0)
        player.play()
    }

    public override fun onCleared() {
        player.removeListener(this)
    }
}
