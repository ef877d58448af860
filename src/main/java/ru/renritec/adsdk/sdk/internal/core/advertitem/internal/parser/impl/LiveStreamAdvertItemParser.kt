/*
 * Parser for linear broadcasts built on BaseAdvertItemParser: it reports roll type 0 as supported
 * and overrides parse to return null whatever video, items or duration it receives.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.impl

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.base.BaseAdvertItemParser
import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

/**
 * Парсер из [AdvertItem] в [AdvertItemPlaylist] для раскладки задизайненной для линейной трансляции
 */
internal class LiveStreamAdvertItemParser : BaseAdvertItemParser() {

    override fun getTag(): String = "LiveStreamAdvertItemParser"
    /**
     * Only roll type 0 is listed, unlike the two-type list of the VOD parser.
     */
    override fun getSupportedRollTypes(): List<Int> = listOf(
        0,
    )

    /**
     * All three arguments are ignored, null items or duration included.
     */
    override fun parse(
        videoId: VideoId,
        advertItems: Collection<AdvertItem>?,
        contentDuration: Ms?
    ): AdvertItemPlaylist? {
        // Для линейной трансляции плейлист не собирается
        return null
    }
}
