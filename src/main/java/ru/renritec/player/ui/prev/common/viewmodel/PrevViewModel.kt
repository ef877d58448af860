/*
 * Works out the previous button's action and visibility from the player and publishes them into
 * two state flows that subclasses supply. As a Player.Listener, it recomputes the action on
 * timeline changes and media item transitions, and recomputes visibility on playback state
 * changes. The player field must be assigned before any callback or onClick runs. onClick reads
 * the last stored action, so a click reflects the state set by the latest callback.
 */
package ru.renritec.player.ui.prev.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

abstract class PrevViewModel : ViewModel(), Player.Listener {
    abstract val buttonVisibilityStateInternal: MutableStateFlow<Boolean>

    abstract val buttonStateInternal: MutableStateFlow<ButtonState>

    lateinit var player: CorePlayer

    //region media
    open fun updateButtonState() {
        buttonStateInternal.value = calculateButtonState()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        updateButtonState()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        updateButtonState()
    }

    //endregion media

    //region state

    open fun updateVisibilityState() {
        buttonVisibilityStateInternal.value = calculateVisibilityState()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateVisibilityState()
    }

    //endregion state

    open fun calculateButtonState(): ButtonState {
        // A single-item playlist always rewinds, and this check runs before the neighbour checks.
        if (player.getMediaItemCount() == 1) {
            return ButtonState.Rewind
        }
        if (player.hasPreviousMediaItem()) {
            return ButtonState.TrackSwitch
        } else if (player.hasNextMediaItem() || player.hasPreviousMediaItem()) {
            return ButtonState.Disabled
        } else {
            // With neither neighbour, the button falls back to rewinding.
            return ButtonState.Rewind
        }
    }

    /**
     * Shown in buffering, ready and ended; hidden in idle and any other value.
     */
    open fun calculateVisibilityState(): Boolean =
        when (player.getPlaybackState()) {
            Player.STATE_IDLE -> false
            Player.STATE_BUFFERING -> true
            Player.STATE_READY -> true
            Player.STATE_ENDED -> true
            else -> false
        }

    fun onClick() {
        when (buttonStateInternal.value) {
            // A disabled button swallows the click.
            ButtonState.Disabled -> {}
            ButtonState.Rewind -> processRewindEvent()
            ButtonState.TrackSwitch -> processClickEvent()
        }
    }

    open fun processClickEvent() {
        // The default track-switch handling only sets the player's state flow to "normal";
        // subclasses may extend it.
        player.playerState.value = "normal"
    }

    open fun processRewindEvent() {
    }

    sealed class ButtonState {
        object Disabled : ButtonState()
        object Rewind : ButtonState()
        object TrackSwitch : ButtonState()
    }
}
