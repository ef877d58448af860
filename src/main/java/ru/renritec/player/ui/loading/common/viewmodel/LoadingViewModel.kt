/*
 * Publishes whether a loading indicator should show. It recomputes this from the player's playback
 * state on each playback-state callback, so player must be assigned before callbacks arrive.
 */
package ru.renritec.player.ui.loading.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

internal abstract class LoadingViewModel : ViewModel(), Player.Listener {
    abstract val visibilityStateInternal: MutableStateFlow<Boolean>
    
    lateinit var player: CorePlayer

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateVisibilityState()
    }

    open fun updateVisibilityState() {
        visibilityStateInternal.value = calculateVisibilityState()
    }

    open fun calculateVisibilityState(): Boolean {
        // Only buffering shows the loader; every other state, including ready and ended, hides it.
        return when (player.playbackState) {
            Player.STATE_BUFFERING -> true
            Player.STATE_IDLE -> false
            else -> false
        }
    }
}
