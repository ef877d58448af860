package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser

import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

/**
 * Парсер вложений
 */
internal interface AdvertItemParser {
    /**
     * Парсит внешние вставки по правилам плейера
     * @param videoId - идентификатор видео
     * @param advertItems - внешние вставки из настроек плеера
     * @param contentDuration - продолжительность контента в мс
     * @return плейлист [AdvertItemPlaylist] (внешние вставки + распакованные вставки), если внешние вставки есть,
     * null - если возникла проблема.
     */
    fun parse(
        videoId: VideoId,
        advertItems: Collection<AdvertItem>?,
        contentDuration: Ms?,
    ): AdvertItemPlaylist?
}
