/*
 * Tracks whether the play/pause button offers play or pause and whether it is visible, updating
 * both from player callbacks. A click toggles playback based on the last published state.
 * Subclasses provide the flows and must assign corePlayer before callbacks or clicks arrive.
 */
package ru.renritec.player.ui.playpause.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

internal abstract class PlayPauseViewModel : ViewModel(), Player.Listener {

    sealed class PlayingState {
        object Playing : PlayingState()
        object Paused : PlayingState()
    }

    abstract val internalPlayingState: MutableStateFlow<PlayingState>
    abstract val internalButtonVisibilityState: MutableStateFlow<Boolean>

    protected lateinit var corePlayer: CorePlayer

    /**
     * Reads corePlayer.isPlaying rather than the callback argument, so the published state matches
     * the player's current value.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        internalPlayingState.value = calculatePlayingState()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        internalPlayingState.value = calculatePlayingState()
        internalButtonVisibilityState.value = calculateVisibilityState()
    }

    open fun calculateVisibilityState(): Boolean {
        return when (corePlayer.playbackState) {
            Player.STATE_BUFFERING -> false
            Player.STATE_IDLE -> false
            Player.STATE_READY -> true
            Player.STATE_ENDED -> true
            else -> false
        }
    }

    open fun calculatePlayingState(): PlayingState = when (corePlayer.isPlaying) {
        true -> PlayingState.Playing
        false -> PlayingState.Paused
    }

    /**
     * The click acts on the displayed state: showing Paused calls play, and showing Playing calls
     * pause.
     */
    open fun onClick() = when (internalPlayingState.value) {
        PlayingState.Paused -> onPlayClicked()
        PlayingState.Playing -> onPauseClicked()
    }

    open fun onPlayClicked() {
        corePlayer.play()
    }

    open fun onPauseClicked() {
        corePlayer.pause()
    }
}
