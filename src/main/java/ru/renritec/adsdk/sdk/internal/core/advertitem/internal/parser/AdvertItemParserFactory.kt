/*
 * Picks the advert item parser by one flag: the live-stream parser when isLive is true, the
 * regular-video parser otherwise, new on every call.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser

import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.impl.LiveStreamAdvertItemParser
import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.impl.RegularVideoAdvertItemParser

internal object AdvertItemParserFactory {
    fun createParser(isLive: Boolean): AdvertItemParser =
        if (isLive) LiveStreamAdvertItemParser() else RegularVideoAdvertItemParser()
}
