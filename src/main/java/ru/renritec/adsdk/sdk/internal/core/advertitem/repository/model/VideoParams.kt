/*
 * Holds a parsed advert playlist for one video and whether that video is live.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.repository.model

import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

internal class VideoParams(
    val playlist: AdvertItemPlaylist,
    @JvmField val isLive: Boolean
)
