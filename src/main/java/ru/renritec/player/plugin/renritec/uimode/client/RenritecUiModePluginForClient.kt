/*
 * Keeps the player's current and previous UI mode as observable state flows and spreads each mode
 * change to the player events holder, the background playback plugin and the ad SDK. Mode changes
 * go through changeUiMode, called directly or from the Player.Listener callbacks. Those callbacks
 * move a Hidden player back to General once playback resumes or buffers. The updatePipState sender
 * is fired on every playing-state change so observers can refresh picture-in-picture state.
 */
package ru.renritec.player.plugin.renritec.uimode.client

import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.adsdk.sdk.AdSdk
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.core.utils.coroutines.events.call
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.plugin.renritec.backgroundplayback.RenritecBackgroundPlaybackPluginForClient
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

class RenritecUiModePluginForClient : PlayerClientPlugin(), Player.Listener {
    enum class PlayerUiMode {
        Pip,
        Mini,
        Hidden,
        General,
        Fullscreen;

        companion object
    }

    private val playerUiModeMutableFlow: MutableStateFlow<PlayerUiMode> =
        MutableStateFlow(
            PlayerUiMode.General
        )
    /**
     * Starts as General; only changeUiMode writes it.
     */
    val playerUiMode: StateFlow<PlayerUiMode> = playerUiModeMutableFlow

    private val playerPrevUiModeMutableFlow: MutableStateFlow<PlayerUiMode> =
        MutableStateFlow(
            PlayerUiMode.General
        )
    /**
     * Holds the mode that was current just before the latest changeUiMode call, starting as
     * General.
     */
    val playerPrevUiMode: StateFlow<PlayerUiMode> = playerPrevUiModeMutableFlow

    val updatePipState = SingleEventSender<Unit>()

    private var localPlayer: CorePlayer? = null

    private lateinit var eventsHolder: RenritecPlayerEventsHolder

    // Null when no player is set; throws if the player has no background playback plugin attached.
    fun getBackgroundPlaybackPlugin(): RenritecBackgroundPlaybackPluginForClient? {
        return localPlayer?.let { player ->
            player.attachedPlugins.filterIsInstance<RenritecBackgroundPlaybackPluginForClient>().firstOrNull()
                ?: error("${RenritecBackgroundPlaybackPluginForClient::class.java} plugin not attached to the player")
        }
    }

    /**
     * Requires eventsHolder to be initialized first. For example, going from General to Pip sends
     * ChangeUiMode("Pip", "General"), sets previous to General and current to Pip, reports the
     * player visible with picture-in-picture on, and collapses the ad view.
     */
    fun changeUiMode(newUiMode: PlayerUiMode) {
        // Sent before the flows update, so the second argument is still the outgoing mode.
        eventsHolder.sendEventToPlayer(
            RenritecPlayerEvent.ChangeUiMode(
                newUiMode.name,
                playerUiModeMutableFlow.value.name
            )
        )
        // Must run before the current mode is overwritten, or previous would equal the new mode.
        playerPrevUiModeMutableFlow.update { playerUiModeMutableFlow.value }
        playerUiModeMutableFlow.update { newUiMode }
        eventsHolder.setPlayerUiMode(newUiMode.name)
        getBackgroundPlaybackPlugin()?.onPlayerVisibilityChanged(newUiMode != PlayerUiMode.Hidden)
        eventsHolder.setIsPictureInPictureMode(newUiMode == PlayerUiMode.Pip)
        when (newUiMode) {
            // The exhaustive when puts every mode into either the collapsed or the expanded ad
            // layout.
            PlayerUiMode.Pip, PlayerUiMode.Mini, PlayerUiMode.Hidden -> AdSdk.ui.onAdViewCollapsed()
            PlayerUiMode.Fullscreen, PlayerUiMode.General -> AdSdk.ui.onAdViewExpanded()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Buffering while Hidden counts as new playback, so the player is brought back to General
        // and reported visible.
        if (playerUiMode.value == PlayerUiMode.Hidden) {
            if (playbackState == Player.STATE_BUFFERING) {
                changeUiMode(PlayerUiMode.General)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            if (playerUiMode.value == PlayerUiMode.Hidden) {
                changeUiMode(PlayerUiMode.General)
            }
        }
        // Fires on every change, whether playing started or stopped and whatever the mode.
        updatePipState.call()
    }

    companion object {
        /**
         * Each call fires the given sender once, suspending as the sender's call requires.
         */
        suspend fun onInitCall(callInput: SingleEventSender<Unit>) {
            callInput.call()
        }
    }
}
