/*
 * Keeps a chapter title and its visibility in step with the player: subclasses supply the segment
 * list and the mutable flows, and Player.Listener callbacks recompute them. Metadata changes
 * refresh the title from the current position, and playback state changes refresh visibility.
 * player must be assigned before any callback or update runs.
 */
package ru.renritec.player.ui.chaptertitle.common

import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.ui.timebar.common.api.Segment

abstract class ChapterTitleViewModel : ViewModel(), Player.Listener {

    abstract val segments: StateFlow<List<Segment>>
    abstract val titleTextInternal: MutableStateFlow<String?>
    abstract val titleVisibilityStateInternal: MutableStateFlow<Boolean>

    lateinit var player: CorePlayer

    // Name of the last segment that starts at or before the current playback position.
    open fun calculateTitleText(): String? {
        val segment =
            segments.value.findLast {
                // The position is truncated to whole seconds, so at 65,900 ms a segment starting
                // at 65 s matches but one starting at 66 s does not.
                it.fromPositionSec <= player.currentPosition.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
            }
        return segment?.name
    }

    private fun calculateVisibilityState(): Boolean {
        return when (player.playbackState) {
            // Visibility needs ready, buffering or ended state and a non-blank title; a null title
            // counts as blank.
            Player.STATE_READY, Player.STATE_BUFFERING, Player.STATE_ENDED ->
                (calculateTitleText() ?: "").isNotBlank()

            else -> false
        }
    }

    open fun updateTitleText() {
        titleTextInternal.value = calculateTitleText()
    }

    open fun updateVisibilityState() {
        titleVisibilityStateInternal.value = calculateVisibilityState()
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        updateTitleText()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateVisibilityState()
    }
}
