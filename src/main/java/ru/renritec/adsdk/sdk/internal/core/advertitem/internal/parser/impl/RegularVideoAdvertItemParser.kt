package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.impl

import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.base.BaseAdvertItemParser

/**
 * Парсер из [AdvertItem] в [AdvertItemPlaylist] для раскладки задизайненной для ВОД
 */
internal class RegularVideoAdvertItemParser : BaseAdvertItemParser() {

    /**
     * Parsing is inherited unchanged; only the tag and the accepted roll types 0 and 1 differ from
     * the live parser.
     */
    override fun getTag(): String = "RegularVideoAdvertItemParser"
    override fun getSupportedRollTypes(): List<Int> = listOf(
        0,
        1,
    )
}
