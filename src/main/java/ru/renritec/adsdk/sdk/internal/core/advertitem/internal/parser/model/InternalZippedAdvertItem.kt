/*
 * Holds one zipped advert insertion; unzip expands it into xmlCountUnzip single insertions spaced
 * unzippingDelayMs apart, with every other field copied.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.model

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.AdType
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Вставка, которая разворачивается в [xmlCountUnzip] вставок через каждые [unzippingDelayMs].
 */
internal data class InternalZippedAdvertItem(
    val originalName: String,
    val type: AdType,
    val index: AdBreakIndex,
    val urlTemplate: String,
    val xmlCountUnzip: Int,
    val unzippingDelayMs: Ms,
    val absoluteStart: Ms,
    val untilEnd: Ms?,
    val xmlTimeout: Ms,
    val adTimeout: Ms,
) {
    /**
     * Example: start 1000, delay 500 and count 3 give starts 1000, 1500 and 2000, each with count
     * 1; a count of zero gives an empty list.
     */
    fun unzip(): List<InternalZippedAdvertItem> = List(xmlCountUnzip) { i ->
        copy(xmlCountUnzip = 1, absoluteStart = Ms(absoluteStart.value + i * unzippingDelayMs.value))
    }
}
