/*
 * Produces the playback time text and its visibility for a progress label, publishing them into
 * optional state flows supplied by subclasses. Player.Listener callbacks for metadata, playback
 * state and position discontinuities recompute the progress state.
 * ProgressTextViewModelStateUpdate lets a caller refresh it on demand. The text comes from
 * calculateTime, which subclasses must override because the base version throws.
 * lastContentDuration caches the last known duration, so the text survives moments when the player
 * reports no duration.
 */
package ru.renritec.player.ui.progresstext.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Player.STATE_BUFFERING
import androidx.media3.common.Player.STATE_ENDED
import androidx.media3.common.Player.STATE_IDLE
import androidx.media3.common.Player.STATE_READY
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.core.player.CorePlayer

/**
 * Обновление для состояния текста с прогрессом
 */
abstract class ProgressTextViewModel : ViewModel(), Player.Listener {

    /**
     * Both flows are nullable, so a subclass may publish neither value; every write uses a safe
     * call and is skipped when the flow is null.
     */
    abstract val progressVisibilityStateInternal: MutableStateFlow<Boolean>?

    abstract val progressStateInternal: MutableStateFlow<ProgressState>?

    var lastContentDuration: Long = 0

    lateinit var player: CorePlayer

    /**
     * Состояние для времени воспроизведения измеренного внутри [CorePlayer]
     * @see Player.Listener.onMediaMetadataChanged
     */
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
        progressStateInternal?.value = calculateProgressState()
    }

    /**
     * Состояние для времени воспроизведения измеренного внутри [CorePlayer]
     * @see Player.Listener.onPlaybackStateChanged
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        progressVisibilityStateInternal?.value = calculateVisibilityState()
        progressStateInternal?.value = calculateProgressState()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // The cache is reset only when the transition target is the player's current item, so a
        // new item does not show the old item's duration.
        if (mediaItem != null && mediaItem == player.currentMediaItem) {
            lastContentDuration = 0
        }
    }

    /**
     * Отображение времени находится в открытом методе [calculateTime], который переопределяется в
     * наследниках
     * @see ProgressTextViewModelStateUpdate.invoke
     * @see Player.Listener.onPositionDiscontinuity
     * @see calculateProgressState
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        progressStateInternal?.value = calculateProgressState()
    }

    fun calculateProgressState(): ProgressState {
        when {
            // Continue only with a non-negative position and either a known duration or a cached
            // one; anything else yields Unknown.
            player.contentDuration != C.TIME_UNSET && player.currentPosition >= 0 -> Unit
            lastContentDuration != 0L && player.currentPosition >= 0 -> Unit
            else -> return ProgressState.Unknown
        }
        return ProgressState.Progress(
            calculateTime(
                player.currentPosition,
                if (player.contentDuration != C.TIME_UNSET) {
                    // A known duration is cached, e.g. 180000 ms, so if a later read returns
                    // TIME_UNSET the label still uses 180000.
                    player.contentDuration.also {
                        lastContentDuration = it
                    }
                } else {
                    lastContentDuration
                }
            )
        )
    }

    /**
     * Состояние видимости
     * @see Player.Listener.onPlaybackStateChanged
     */
    fun calculateVisibilityState(): Boolean = when (player.playbackState) {
        STATE_IDLE -> false
        STATE_BUFFERING -> true
        STATE_READY -> true
        STATE_ENDED -> true
        else -> false
    }

    /**
     * Отображение времени переопределяется в наследниках
     * @see calculateProgressState
     * */
    open fun calculateTime(currentPosition: Long, maxPosition: Long): String =
        throw NullPointerException()

    /**
     * Progress holds the formatted text, while Unknown marks a missing position or duration.
     */
    sealed class ProgressState {
        data class Progress(
            val displayTime: String,
        ) : ProgressState()

        object Unknown : ProgressState()
    }
}
