/*
 * Tracks whether the fullscreen button should be visible, recomputing it from the player's state
 * on every playback state change. Subclasses supply nullable button flows, and when the visibility
 * flow is null the update is skipped. corePlayer must be assigned before any callback arrives.
 */
package ru.renritec.player.ui.fullscreen.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

abstract class FullscreenViewModel : ViewModel(), Player.Listener {

    abstract val buttonStateInternal: MutableStateFlow<FullscreenButtonState>?
    abstract val buttonVisibilityStateInternal: MutableStateFlow<Boolean>?

    lateinit var corePlayer: CorePlayer

    fun calculateVisibilityState(): Boolean {
        return when (corePlayer.playbackState) {
            // Buffering, ready and ended show the button; idle and any unknown state hide it.
            Player.STATE_IDLE -> false
            Player.STATE_BUFFERING -> true
            Player.STATE_READY -> true
            Player.STATE_ENDED -> true
            else -> false
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        buttonVisibilityStateInternal?.value = calculateVisibilityState()
    }

    fun onClicked() {
        val oldValue = buttonStateInternal?.value ?: return
    }

    abstract class FullscreenButtonState
}
