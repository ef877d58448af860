/*
 * Works out which video the end screen offers next and publishes it to the shared
 * nextVideoInternal flow, and passes end screen button clicks to the end screen plugin. Once
 * registered as a player listener, it recomputes on every timeline change and media item
 * transition. The three lateinit properties must be assigned before any callback or click arrives,
 * or reading them throws UninitializedPropertyAccessException.
 */
package ru.renritec.player.plugin.renritec.endscreen.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.plugin.renritec.endscreen.client.VideoEndScreenClientPlugin
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

internal class RenritecEndScreenViewModel : ViewModel(), Player.Listener {

    lateinit var player: CorePlayer
    lateinit var endScreenPlugin: VideoEndScreenClientPlugin
    lateinit var nextVideoInternal: MutableStateFlow<MediaItem?>

    var playerEventsHolder: RenritecPlayerEventsHolder? = null

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        updateNextVideo()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        updateNextVideo()
    }

    /**
     * A following item wins; otherwise a list of two or more wraps to index 0 (on the last of
     * three items, item 0 is offered); one item or none gives null.
     */
    fun updateNextVideo() {
        nextVideoInternal.value = if (player.hasNextMediaItem()) {
            player.getMediaItemAt(player.nextMediaItemIndex)
        } else if (player.mediaItemCount > 1) {
            player.getMediaItemAt(0)
        } else {
            null
        }
    }

    /**
     * The event goes out at once and is skipped when no holder is set; the action then runs in
     * viewModelScope, which is cancelled when the view model is cleared.
     */
    fun onEndScreenButtonClick() {
        playerEventsHolder?.sendEventToPlayer(RenritecPlayerEvent.EndScreenNextVideoClicked)
        viewModelScope.launch {
            endScreenPlugin.runEndScreenAction()
        }
    }

    fun onCancelAutoPlayClick() {
        endScreenPlugin.cancelAutoPlay()
    }
}
