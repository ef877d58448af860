package ru.renritec.player.core

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaSessionService

import ru.renritec.player.core.plugin.PlayerPluginsManager

public abstract class PlaybackService(
    private val playerPluginsManager: PlayerPluginsManager,
) : MediaSessionService() {

    // Resolves a media item through the first content provider plugin that supports it;
    // items without a plugin are only accepted when they already carry a playable configuration.
    internal suspend fun resolveMediaItems(
        mediaItem: MediaItem,
    ): List<MediaItem> {
        // Plugin order decides which one wins when several plugins support the same item.
        val resolver = playerPluginsManager.getContentProviderPlugins()
            .firstOrNull { it.isSupportedMediaItem(mediaItem) }
        val mediaItems = when {
            resolver != null -> {
                // The plugin's list is returned as it is, and it may hold several items.
                resolver.provideMediaItems(mediaItem)
            }

            // This item is returned unchanged as a single-element list.
            mediaItem.localConfiguration != null -> {
                listOf(mediaItem)
            }

            else -> {
                // Reached when no plugin supports the item and it has no local configuration. The
                // exception goes to the suspending caller.
                throw UnsupportedOperationException()
            }
        }
        return mediaItems
    }

    internal suspend fun handlePlayingSessionChanged(
        session: String
    ) {
        playerPluginsManager.onPlayingSessionChanged()
    }
}
