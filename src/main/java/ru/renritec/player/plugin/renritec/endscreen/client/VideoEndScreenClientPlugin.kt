/*
 * Keeps the end-screen state in a StateFlow and changes it in response to player callbacks and
 * host commands. Playback ending, or a "video_end" command, moves the state from Hidden to
 * RestartScreen. A media item transition re-sends whether the end screen is available and then
 * hides it. runEndScreenAction is registered as an init action and acts on whichever screen is
 * showing, then hides it.
 */
package ru.renritec.player.plugin.renritec.endscreen.client

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.core.utls.unsafeLazy
import ru.renritec.player.core.utls.weak
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder
import ru.renritec.player.plugin.renritec.playlist.player.client.RenritecPlaylistContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.shorts.player.RenritecShortsContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.uimode.client.RenritecUiModePluginForClient

/**
 * Клиентский плагин экрана завершения видео
 */
class VideoEndScreenClientPlugin : PlayerClientPlugin(), Player.Listener {

    private val uiPluginDelegate = weak<RenritecUiModePluginForClient>()
    var uiPlugin: RenritecUiModePluginForClient by uiPluginDelegate

    private val playlistPluginDelegate = weak<RenritecPlaylistContentProviderPluginForClient>()
    var playlistPlugin: RenritecPlaylistContentProviderPluginForClient by playlistPluginDelegate

    private val shortsPluginDelegate = weak<RenritecShortsContentProviderPluginForClient>()
    var shortsPlugin: RenritecShortsContentProviderPluginForClient by shortsPluginDelegate

    /**
     * Resolved on first access: the player itself if it implements RenritecPlayerEventsHolder,
     * otherwise a plugin found on the player. The result can be null, so every use is null-safe.
     */
    private val playerEventsHolderDelegate = false.unsafeLazy {
        (player as? RenritecPlayerEventsHolder)
            ?: player.findPlugin<RenritecPlayerEventsHolder>()
    }
    private val playerEventsHolder: RenritecPlayerEventsHolder?
        get() = playerEventsHolderDelegate.value

    private lateinit var pluginScope: CoroutineScope

    private val endScreenState = MutableStateFlow(EndScreenState.Hidden)
    val state: StateFlow<EndScreenState> = endScreenState

    override fun onInit() {
        super.onInit()

        // sendEndScreenEnabledCommand launches into this scope, so it must not run before onInit
        // has created it.
        pluginScope = CoroutineScope(player.playerDispatcher + exceptionHandler())

        player.addPlayerListener(this)

        player.addInitAction { runEndScreenAction() }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The end screen is raised when playback reaches STATE_ENDED; every other state is ignored
        // here.
        if (playbackState != Player.STATE_ENDED) return
        showEndScreen()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Availability is recomputed for the new item before the screen is hidden.
        sendEndScreenEnabledCommand()
        hideEndScreen()
    }

    suspend fun runEndScreenAction() {
        when (state.value) {
            EndScreenState.Hidden -> Unit
            EndScreenState.RestartScreen -> {
                playerEventsHolder?.sendEventToPlayerImmidiate(RenritecPlayerEvent.EndScreenRestartButtonClicked)
                player.seekTo(0)
                player.play()
                // The state is still RestartScreen here, so hideEndScreen also sends
                // VideoPlayedAgain. A restart therefore emits both EndScreenRestartButtonClicked
                // and VideoPlayedAgain.
                hideEndScreen()
            }

            EndScreenState.AutoPlayScreen -> {
                playerEventsHolder?.sendEventToPlayerImmidiate(RenritecPlayerEvent.AutoPlayVideoStart)
                player.seekToNextMediaItem()
                player.play()
                // Hiding from AutoPlayScreen sends no VideoPlayedAgain event.
                hideEndScreen()
            }
        }
    }

    fun cancelAutoPlay() {
        // This only downgrades autoplay to the restart screen. From Hidden or RestartScreen it
        // does nothing.
        if (state.value == EndScreenState.AutoPlayScreen) {
            endScreenState.value = EndScreenState.RestartScreen
        }
    }

    fun isPip(): Boolean = uiPlugin.playerUiMode.value == RenritecUiModePluginForClient.PlayerUiMode.Pip
    fun isShorts(): Boolean = shortsPlugin.currentSource != null
    fun isPlaylist(): Boolean = playlistPlugin.currentSource?.playlistId != null
    fun isLive(): Boolean {
        // A null holder or non-Video play options give false. Only liveType Live or LiveWithDvr
        // gives true.
        val playOptions = (playerEventsHolder?.playOptions?.value as? PlayOptions.Video)
        return playOptions?.liveType == PlayOptions.Video.VideoLiveType.Live ||
                playOptions?.liveType == PlayOptions.Video.VideoLiveType.LiveWithDvr
    }

    fun sendEndScreenEnabledCommand(isPip: Boolean = isPip()) {
        // For example, a playlist item with a non-null playlistId yields false even when it is
        // neither shorts nor live. The flag is sent asynchronously on pluginScope.
        val endscreenEnabled = !isShorts() && !isPlaylist() && !isLive()
        pluginScope.launch {
            player.sendCommand("command_end_screen_available", bundleOf("param_end_screen_enabled" to endscreenEnabled))
        }
    }

    fun showEndScreen() {
        // This guard stops repeated end signals from resetting a visible screen, such as
        // AutoPlayScreen, to RestartScreen.
        if (state.value != EndScreenState.Hidden) return

        endScreenState.value = EndScreenState.RestartScreen
    }

    internal fun hideEndScreen() {
        if (endScreenState.value == EndScreenState.RestartScreen) {
            playerEventsHolder?.sendEventToPlayer(RenritecPlayerEvent.VideoPlayedAgain)
        }
        endScreenState.value = EndScreenState.Hidden
    }

    /**
     * Only "video_end", the one action listed in customCommandsSupported, is handled. Any other
     * action yields Unit.
     */
    override fun processCommand(action: String, args: Bundle) = when (action) {
        "video_end" -> {
            showEndScreen()
        }

        else -> Unit
    }

    override fun customCommandsSupported(): List<String> = listOf("video_end")

    /**
     * isVisible is false only for Hidden.
     */
    enum class EndScreenState(val isVisible: Boolean) {
        Hidden(false),
        RestartScreen(true),
        AutoPlayScreen(true),
    }
}
