/*
 * Turns advert items into a playlist and stores it for one video: a parser chosen by whether the
 * video is live parses the items, and only a non-null result is saved in the data source together
 * with the live flag.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.repository

import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.advertitem.datasource.AdvertItemDataSource
import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.AdvertItemParserFactory
import ru.renritec.adsdk.sdk.internal.core.advertitem.repository.model.VideoParams

internal class AdvertItemRepositoryImpl(
    private val localDataSource: AdvertItemDataSource,
) : AdvertItemMutableRepository {

    override fun setAdPlaylistIfPossible(
        id: VideoId,
        advertItems: Collection<AdvertItem>?,
        contentDuration: Ms?,
        isLive: Boolean
    ): Boolean {
        // isLive picks the parser here and is stored again beside the playlist below.
        val playlist = AdvertItemParserFactory
            .createParser(isLive)
            .parse(id, advertItems, contentDuration)
        // On a null playlist the data source is left untouched and false is returned.
        if (playlist == null) {
            Logger.e("[$id]: не получен рекламный плейлист")
            return false
        }
        Logger.d("[$id]: получен рекламный плейлист: $playlist")
        localDataSource.setVideoParams(
            id,
            VideoParams(
                playlist = playlist,
                isLive = isLive,
            )
        )
        return true
    }

    companion object
}
