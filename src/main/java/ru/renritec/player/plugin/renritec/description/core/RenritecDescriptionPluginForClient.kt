package ru.renritec.player.plugin.renritec.description.core

import androidx.media3.common.MediaItem
import androidx.media3.common.Player

import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.core.plugin.content.getPluginSource
import ru.renritec.player.core.plugin.content.isSupportedByPlugin
import ru.renritec.player.plugin.renritec.video.RenritecContent
import ru.renritec.player.plugin.renritec.video.RenritecPlayerContentProviderPlugin

/**
 * Loads the description of each video the player moves to.
 */
class RenritecDescriptionPluginForClient() : PlayerClientPlugin(), Player.Listener {

    /**
     * Must be assigned before the plugin is attached to its player.
     */
    lateinit var descriptionController: RenritecDescriptionController

    /**
     * The video whose description is loaded. The service hands the item back resolved, a second
     * transition to the same video: loading again would clear the features, and the controller,
     * finding the description loaded, would not fill them again.
     */
    private var videoId: String? = null

    override fun onInit() {
        player.addPlayerListener(this)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val content = mediaItem
            ?.takeIf { it.isSupportedByPlugin(RenritecPlayerContentProviderPlugin.PluginIdentifier) }
            ?.getPluginSource(RenritecContent::class.java)
            ?.takeIf { it.videoId != videoId }
            ?: return
        videoId = content.videoId
        // A public video has no pepper; the app sends it empty.
        descriptionController.loadDescription(content.videoId, null, content.pepper.orEmpty(), content.isDownloadedVideo)
    }
}
