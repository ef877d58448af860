/*
 * Immutable snapshot of the playing ad, handed to the UI. As a data class it compares by all its
 * fields, so two snapshots with equal values are equal. ctaInfo and advertiser are null when
 * absent.
 */
package ru.renritec.adsdk.api.ui.model

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Сведения об играющей рекламе для UI.
 */
data class PlayingAdInfo(
    val videoId: String,
    val adGroupIndex: AdGroupIndex,
    val adBreakIndex: Int,
    val totalAdBreaks: Int,
    val title: String,
    val ctaInfo: CtaInfo?,
    val advertiser: AdvertiserInfo?,
    val duration: Ms,
    val skipOffset: Long?,
) {
    data class CtaInfo(val ctaText: String, val ctaUrl: String)

    data class AdvertiserInfo(val title: String, val erid: String?)
}
