/*
 * Turns a RenritecContent into media items for the playback service. provideMediaItemsBySource
 * wraps getRemoteMediaItem in a one-item list, and getRemoteMediaItem either returns the
 * downloaded item or builds one from fetched play options.
 */
package ru.renritec.player.plugin.renritec.video

import androidx.media3.common.MediaItem
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForService
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.utils.getDownloadedPlayerMediaItem
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.playoptionsprovider.internal.PlayOptionsProviderInternal
import ru.renritec.player.playoptionsprovider.mapper.toMediaItem

class RenritecContentProviderPluginForService :
    PlayerContentProviderPluginForService<RenritecContent>(
        RenritecPlayerContentProviderPlugin.PluginIdentifier,
        RenritecContent::class.java,
    ) {

    override suspend fun provideMediaItemsBySource(
        source: RenritecContent,
        isReload: Boolean,
    ): List<MediaItem> {
        return listOf(getRemoteMediaItem(source))
    }

    /**
     * The video's play options, mapped to a playable item (adverts through the ad SDK) with the
     * video id as its media id; a downloaded video plays from its download.
     */
    suspend fun getRemoteMediaItem(source: RenritecContent): MediaItem {
        // A downloaded video never requests play options.
        if (source.isDownloadedVideo) {
            return RenritecVideoDownloadManager.getInstance().getDownloadedPlayerMediaItem(source.videoId)
        }
        val playOptions = PlayOptionsProviderInternal().get(source.videoId)
        // Only the Video variant supplies advert and duration, so both are null for any other
        // variant.
        val video = playOptions as? PlayOptions.Video
        // Duration is multiplied by 1000 before mapping, so 90 becomes 90000, and a null duration
        // stays null. setMediaId then replaces whatever media id the mapper produced.
        return playOptions.toMediaItem(
            videoId = source.videoId,
            advertItems = video?.advert,
            duration = video?.duration?.let { it * 1000 },
        )
            .buildUpon()
            .setMediaId(source.videoId)
            .build()
    }
}
