/*
 * Abstract ViewModel that listens to a media3 Player and turns its callbacks into two state flows:
 * one for the timebar (duration, position, buffered position, segments) and one for visibility.
 * Subclasses supply the segments and both flows, and the lateinit player must be assigned before
 * any callback, tap or seek reaches it. Every recalculation goes through calculateTimebarState,
 * which shares lastContentDuration across calls so the bar stays Normal while duration is briefly
 * unknown. Taps and drag seeks both go through processSeekTo, which subclasses may override.
 */
package ru.renritec.player.ui.timebar.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.ui.timebar.common.api.Segment

abstract class TimebarViewModel : ViewModel(), Player.Listener {
    /**
     * Last positive content duration seen by calculateTimebarState; 0 means none is known yet for
     * the current item.
     */
    private var lastContentDuration: Long = 0

    lateinit var player: CorePlayer

    abstract val segments: ImmutableList<Segment>

    abstract val internalTimebarState: MutableStateFlow<TimebarState>
    abstract val internalTimebarVisibilityState: MutableStateFlow<Boolean>

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Null items and transitions to an item other than the current one are ignored.
        if (mediaItem != null && player.currentMediaItem == mediaItem) {
            // Cleared first, so the fallback branch cannot reuse the previous item's duration.
            lastContentDuration = 0
            internalTimebarState.value = calculateTimebarState()
        }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        internalTimebarState.value = calculateTimebarState()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        internalTimebarVisibilityState.value = calculateVisibilityState()
        internalTimebarState.value = calculateTimebarState()
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        internalTimebarState.value = calculateTimebarState()
    }

    fun onTap(newPositionMillis: Long) {
        processSeekTo(newPositionMillis)
    }

    open fun processSeekTo(newPositionMillis: Long) {
        player.seekTo(newPositionMillis)
    }

    fun onSeekTo(newPositionMillis: Long) {
        processSeekTo(newPositionMillis)
    }

    fun calculateTimebarState(): TimebarState {
        // Example: after a transition contentDuration is TIME_UNSET and the cache is 0, so the
        // result is Unknown. Once 120000 has been seen, a later unset duration still yields Normal
        // with max 120000. A negative position always yields Unknown.
        return if (player.contentDuration != C.TIME_UNSET && player.contentDuration > 0 && player.currentPosition >= 0) {
            lastContentDuration = player.contentDuration
            TimebarState.Normal(
                maxProgressSec = player.contentDuration,
                currentProgress = player.currentPosition,
                bufferedProgress = player.contentBufferedPosition,
                segments = segments
            )
        } else if (lastContentDuration != 0L && player.currentPosition >= 0) {
            TimebarState.Normal(
                maxProgressSec = lastContentDuration,
                currentProgress = player.currentPosition,
                bufferedProgress = player.contentBufferedPosition,
                segments = segments
            )
        } else {
            TimebarState.Unknown
        }
    }

    fun calculateVisibilityState(): Boolean {
        return when (player.playbackState) {
            // STATE_IDLE, and any other value, hides the timebar.
            Player.STATE_BUFFERING, Player.STATE_ENDED, Player.STATE_READY -> true
            else -> false
        }
    }

    sealed class TimebarState {
        object Unknown : TimebarState()

        /**
         * maxProgressSec receives contentDuration directly, in the same unit as currentProgress,
         * whatever the name suggests.
         */
        data class Normal(
            val maxProgressSec: Long,
            val currentProgress: Long,
            val bufferedProgress: Long,
            val segments: ImmutableList<Segment>
        ) : TimebarState()
    }
}
