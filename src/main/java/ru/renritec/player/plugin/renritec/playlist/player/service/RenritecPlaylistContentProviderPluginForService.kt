/*
 * Service-side content provider registered under the playlist plugin's identifier, accepting only
 * RenritecPlaylistContent sources. Both methods ignore their source and reload flag: one always
 * yields no media items, the other always yields MediaItem.EMPTY.
 */
package ru.renritec.player.plugin.renritec.playlist.player.service

import androidx.media3.common.MediaItem
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForService
import ru.renritec.player.plugin.renritec.playlist.RenritecPlaylistContent
import ru.renritec.player.plugin.renritec.playlist.RenritecPlaylistPlayerContentProviderPlugin

/**
 * Bound to RenritecPlaylistContent, so only that source type reaches this service-side provider.
 */
class RenritecPlaylistContentProviderPluginForService : PlayerContentProviderPluginForService<RenritecPlaylistContent>(
    RenritecPlaylistPlayerContentProviderPlugin.PluginIdentifier,
    RenritecPlaylistContent::class.java,
) {
    /**
     * Returns an empty list for every source, whether or not isReload is set.
     */
    override suspend fun provideMediaItemsBySource(source: RenritecPlaylistContent, isReload: Boolean): List<MediaItem> {
        return emptyList()
    }
    /**
     * Always returns MediaItem.EMPTY; neither the source nor isReload affects the result.
     */
    suspend fun getRemoteOrCachedMediaItem(source: RenritecPlaylistContent, isReload: Boolean): MediaItem {
        return MediaItem.EMPTY
    }
}
