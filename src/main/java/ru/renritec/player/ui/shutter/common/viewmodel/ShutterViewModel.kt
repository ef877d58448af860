/*
 * Keeps a shutter's visibility flag in a StateFlow that subclasses supply, updated by player
 * callbacks and user clicks. corePlayer must be assigned before either arrives, since both read
 * its playback state.
 */
package ru.renritec.player.ui.shutter.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.Player

import kotlinx.coroutines.flow.MutableStateFlow

import ru.renritec.player.core.player.CorePlayer

abstract class ShutterViewModel: ViewModel(), Player.Listener {

    abstract val shutterVisibilityStateInternal: MutableStateFlow<Boolean>

    lateinit var corePlayer: CorePlayer

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Reads corePlayer's current state, not the argument; of the four media3 states only
        // STATE_IDLE passes, hiding the shutter.
        if (corePlayer.playbackState != Player.STATE_READY &&
            corePlayer.playbackState != Player.STATE_ENDED &&
            corePlayer.playbackState != Player.STATE_BUFFERING
        ) {
            shutterVisibilityStateInternal.value = false
        }
    }

    open fun onShutterClicked() {
        shutterVisibilityStateInternal.also {
            // While the player is idle the result is always false.
            it.value = !it.value && corePlayer.playbackState != Player.STATE_IDLE
        }
    }
}
