package ru.renritec.player.plugin.renritec.video

import androidx.media3.common.MediaItem
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForService

class RenritecContentProviderPluginForService :
    PlayerContentProviderPluginForService<RenritecContent>() {

    override suspend fun provideMediaItemsBySource(
        source: RenritecContent,
        isReload: Boolean,
    ): List<MediaItem> {
        // isReload does not change the result: always exactly one item per source.
        return listOf(getRemoteMediaItem(source))
    }

    /**
     * Only videoId reaches the item, as its media id.
     */
    suspend fun getRemoteMediaItem(source: RenritecContent): MediaItem {
        return MediaItem.Builder()
            .setMediaId(source.videoId)
            .build()
    }
}
