/*
 * Models a parsed VAST response as one of two sealed outcomes: an error carrying a code, error
 * URLs, analytics info and an optional HTTP code, or a data object filled in place through its
 * mutable fields. Media file, advertiser and analytics holders are nested plain types, not
 * subclasses of the sealed class.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.model

import ru.renritec.adsdk.sdk.internal.common.clazz.collections.MultiStringKeyHashMap
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

sealed class Vast {

    class VastError(
        val errorCode: Int,
        val errorUrls: HashSet<String>,
        val analyticsInfo: AnalyticsInfo,
        val httpCode: Int? = null,
    ) : Vast()

    class VastData : Vast() {
        val mediaFiles: ArrayList<MediaFile> = arrayListOf()
        var duration: Ms = Ms(0L)
        var skipOffset: Ms? = null
        val errorUrls: HashSet<String> = hashSetOf()
        val trackingEvents: MultiStringKeyHashMap<String> = MultiStringKeyHashMap()
        var title: String? = null
        var ctaUrl: String? = null
        var ctaText: String? = null
        var advertiserInfo: AdvertiserInfo? = null

        /**
         * Other code can change the fields of this object but can never swap in a different
         * instance.
         */
        var analyticsInfo: AnalyticsInfo = AnalyticsInfo()
            private set
    }

    class MediaFile(
        @JvmField val width: Int,
        @JvmField val height: Int,
        @JvmField val url: String,
        @JvmField val mimeType: String,
        @JvmField val bitrate: Int
    )

    class AnalyticsInfo {
        @JvmField var adId: String? = null
        @JvmField var ownerId: String? = null
        @JvmField var campaignId: String? = null
    }

    class AdvertiserInfo(
        @JvmField val generalInfo: String,
        @JvmField val erid: String?
    )
}
