/*
 * Maintains a next button's mode and visibility from player callbacks. Timeline and media-item
 * changes recompute the mode, and playback-state changes recompute visibility. A click is routed
 * by the last published mode, not a fresh player query, so that flow must be current. Subclasses
 * supply the flows and the actual skip and rewind actions.
 */
package ru.renritec.player.ui.next.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

internal abstract class NextViewModel : ViewModel(), Player.Listener {

    abstract val buttonStateInternal: MutableStateFlow<ButtonState>
    abstract val buttonVisibilityStateInternal: MutableStateFlow<Boolean>

    protected lateinit var player: CorePlayer

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        updateButtonState()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        updateButtonState()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateVisibilityState()
    }

    open fun updateButtonState() {
        buttonStateInternal.value = calculateButtonState()
    }

    open fun updateVisibilityState() {
        buttonVisibilityStateInternal.value = calculateVisibilityState()
    }

    abstract fun processClickEvent()
    abstract fun processRewindEvent()

    fun onClick() = when (buttonStateInternal.value) {
        ButtonState.TrackSwitch -> processClickEvent()
        ButtonState.Rewind -> processRewindEvent()
        ButtonState.Disabled -> Unit
    }

    /**
     * Order matters: a single item rewinds, any next item switches, an empty playlist also
     * rewinds, and only the last of several items disables. For example, three items at index 2
     * have a previous item but no next one, so the result is Disabled.
     */
    open fun calculateButtonState(): ButtonState {
        return when {
            player.mediaItemCount == 1 -> ButtonState.Rewind
            player.hasNextMediaItem() -> ButtonState.TrackSwitch
            !player.hasNextMediaItem() && !player.hasPreviousMediaItem() -> ButtonState.Rewind
            else -> ButtonState.Disabled
        }
    }

    /**
     * Only idle and unknown states hide the button.
     */
    open fun calculateVisibilityState(): Boolean {
        return when (player.playbackState) {
            Player.STATE_BUFFERING -> true
            Player.STATE_IDLE -> false
            Player.STATE_READY -> true
            Player.STATE_ENDED -> true
            else -> false
        }
    }

    sealed class ButtonState {
        object Disabled : ButtonState()
        object Rewind : ButtonState()
        object TrackSwitch : ButtonState()
    }
}
