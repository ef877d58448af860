/*
 * Connects shorts content loading to the client-side media player. The private suspend helpers
 * pass loading requests to loadManager, and each LoadData result comes back through
 * handleLoadData, which starts playback, appends an item or replaces one. Track selection changes
 * that reach the player listener are also forwarded to loadManager, so it must be assigned before
 * any of these calls.
 */
package ru.renritec.player.plugin.renritec.shorts.player

import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters

import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.shorts.RenritecShortsContent
import ru.renritec.player.plugin.renritec.shorts.RenritecShortsContentProviderPlugin
import ru.renritec.player.plugin.renritec.shorts.utils.Loader.LoadData

import java.util.concurrent.CancellationException

class RenritecShortsContentProviderPluginForClient() :
    PlayerContentProviderPluginForClient<RenritecShortsContent>(
        RenritecShortsContentProviderPlugin.PluginIdentifier,
        RenritecShortsContent::class.java,
    ),
    Player.Listener {

    /**
     * The constructor does not set this, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadManager: ShortsLoadManager
    /**
     * Once this is true, handleLoadData rejects every further event.
     */
    var isCleared = false

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        super.onTrackSelectionParametersChanged(parameters)

        // This runs after the base class has handled the change, so loadManager receives the
        // player's current track preferences.
        loadManager.setTrackSelectorParameters(parameters)
    }

    // Stops observing once the plugin has been cleared
    private fun handleLoadData(data: LoadData<RenritecShortsContent>) {
        // A late event throws here instead of reaching the player.
        if (isCleared) throw CancellationException()

        handleEvent(data)
    }

    /**
     * First starts playback, Next appends an item, and Retry replaces the item at the event's own
     * index with the flag true.
     */
    fun handleEvent(event: LoadData<RenritecShortsContent>) {
        when (event) {
            is LoadData.First -> startVideoInternal(event.data)
            is LoadData.Next -> addVideoInternal(event.data)
            is LoadData.Retry -> replaceMediaItemInternal(event.data, event.index, true)
        }
    }

    private suspend fun addFirstLoading(content: RenritecShortsContent) {
        loadManager.addFirstLoading(content)
    }

    private suspend fun addNextLoading(content: RenritecShortsContent) {
        loadManager.addNextLoading(content)
    }

    /**
     * The retry targets whichever item is current in the player when this call runs.
     */
    private suspend fun addRetryLoading(content: RenritecShortsContent) {
        loadManager.addRetryLoading(
            content,
            player.currentMediaItemIndex,
        )
    }
}
