/*
 * Extends the media3 MediaItem builder so that it sets an ads configuration only if four checks
 * pass: the SDK is enabled, a player is bound, takePayload accepts the video id, and the advert
 * item repository accepts the playlist. Every rejected path sets the ads configuration to null and
 * returns the same builder, so a reused builder does not keep an ads setup from an earlier item.
 * The accepted path attaches an ads id that holds the validated video id and a weak reference to
 * the current player.
 */
package ru.renritec.adsdk.sdk.api.media3

import android.net.Uri
import androidx.media3.common.MediaItem
import java.lang.ref.WeakReference
import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.AdSdk
import ru.renritec.adsdk.sdk.internal.common.clazz.id.AdsId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.asMs
import ru.renritec.adsdk.sdk.internal.common.util.takePayload
import ru.renritec.adsdk.sdk.internal.core.advertitem.repository.AdvertItemMutableRepository
import ru.renritec.adsdk.sdk.internal.core.player.repository.PlayerRepository

/**
 * Extension для media3 для получения рекламы
 */

internal val advertItemRepository: AdvertItemMutableRepository = Di.Repository.advertItemRepository

internal val playerRepository: PlayerRepository = Di.Repository.playerRepository

/**
 * Установить рекламу для медиа сейчас или никогда
 * @param videoId id контента, к которому подходит реклама
 * @param advert данные рекламы
 * @param contentDurationMs длительность контента
 * @param isLiveStream выставьте в true для прямой трансляции
 */
fun MediaItem.Builder.setAdvertSupportIfPossible(
    videoId: String,
    advert: Collection<AdvertItem>?,
    contentDurationMs: Long?,
    isLiveStream: Boolean,
): MediaItem.Builder {
    if (!AdSdk.isEnabled()) {
        Logger.d("SDK is disabled, will not set ad play list")
        setAdsConfiguration(null)
        return this
    }
    // The player is read once from the current flow value; the ads id later wraps this same
    // instance weakly.
    val player = playerRepository.currentPlayerFlow.value
    if (player == null) {
        Logger.e("No player, will not set ad play list!")
        setAdsConfiguration(null)
        return this
    }

    // If takePayload returns null, the function logs the raw id and returns without ads.
    val validatedVideoId = takePayload(videoId)
        ?.let {
        VideoId(it)
    } ?: run {
        Logger.e("invalid videoId: $videoId, will not set ad play list!")
        setAdsConfiguration(null)
        return this
    }

    // advert may be null, and a null contentDurationMs is passed on as a null duration; the result
    // tells whether a playlist was stored.
    val hasReasons = advertItemRepository.setAdPlaylistIfPossible(
        id = validatedVideoId,
        advertItems = advert,
        contentDuration = contentDurationMs?.asMs(),
        isLive = isLiveStream,
    )
    if (hasReasons) {
        Logger.d("will set ad play list [$validatedVideoId]")
        // Uri.EMPTY is passed as the ad tag URI, so the ads id is what links this item to the
        // stored playlist and player.
        setAdsConfiguration(
            MediaItem.AdsConfiguration.Builder(Uri.EMPTY)
                .setAdsId(AdsId(videoId = validatedVideoId, player = WeakReference(player)))
                .build(),
        )
    } else {
        Logger.e("will not set ad play list [$validatedVideoId]")
        setAdsConfiguration(null)
    }
    return this
}
