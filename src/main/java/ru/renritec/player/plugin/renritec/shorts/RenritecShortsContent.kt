/*
 * Describes one shorts video to play and converts it into a Media3 MediaItem, reporting the shorts
 * plugin's identifier as its own.
 */
package ru.renritec.player.plugin.renritec.shorts

import androidx.media3.common.MediaItem
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginIdentifier
import ru.renritec.player.core.plugin.content.PlayerContentSource
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.playoptionsprovider.mapper.toMediaItem

/**
 * The plugin identity is delegated to the shared PluginIdentifier object, so every instance
 * reports the same pluginId.
 */
data class RenritecShortsContent(
    val videoId: String,
    val pepper: String? = null,
    internal val playOptions: PlayOptions = PlayOptions.Stub(),
    internal val firstFrameUrl : String? = null,
) : PlayerContentSource, PlayerContentProviderPluginIdentifier by RenritecShortsContentProviderPlugin.PluginIdentifier {

    /**
     * The extras list is empty when firstFrameUrl is null; otherwise it holds the single pair
     * "FirstFramePreview" to that URL, passed along with videoId to toMediaItem.
     */
    override fun asMediaItem(): MediaItem {
        return playOptions.toMediaItem(
            videoId,
            listOfNotNull(firstFrameUrl?.let { "FirstFramePreview" to it })
        )
    }
}
