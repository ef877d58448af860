/*
 * Turns an already parsed VAST XML tree into playback data written onto a caller-supplied
 * Vast.VastData, and returns one of three results: End when an Inline ad is complete, Wrapper with
 * the next VAST URL to fetch, or Error with a VAST error code. parse rejects responses that carry
 * an Error element, picks one Ad and hands its content to parseInline or parseWrapper. Both
 * handlers only add to the output's error URLs and tracking events, so calls along a wrapper chain
 * that share one output accumulate these lists. Ad id, owner and campaign ids, advertiser info,
 * title and CTA text are written only when isMain is true.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.VastErrorCode
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.takePayload
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.Inline
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.VastXML
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.Wrapper
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.DurationParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.ExtensionAdCtaParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.ExtensionAdTitleParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.ExtensionAdTuneParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.ExtensionCampaignIdParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.ExtensionOwnerIdParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal.SkipOffsetParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.model.VastParsingResult
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

internal class VastParserImpl : VastParser {

    /**
     * The extension, duration and skip-offset parsers are created once per instance and reused by
     * every parse call.
     */
    val adCtaParser: ExtensionAdCtaParser = ExtensionAdCtaParser()
    val adTuneParser: ExtensionAdTuneParser = ExtensionAdTuneParser()
    val adTitleParser: ExtensionAdTitleParser = ExtensionAdTitleParser()
    val ownerIdParser: ExtensionOwnerIdParser = ExtensionOwnerIdParser()
    val campaignIdParser: ExtensionCampaignIdParser = ExtensionCampaignIdParser()

    val durationParser: DurationParser = DurationParser()
    val skipOffsetParser: SkipOffsetParser = SkipOffsetParser()

    /**
     * An Ad is chosen by the lowest numeric sequence. A missing or non-numeric sequence counts as
     * Int.MAX_VALUE, so for sequences "2", null and "1" the Ad with "1" wins. When no sequence is
     * usable, minByOrNull keeps the first Ad. A null or empty ad list yields code 101.
     */
    override fun parse(xml: VastXML, output: Vast.VastData, isMain: Boolean): VastParsingResult {
        // Если ответ содержит <Error>, его URL сохраняется в хранилище, а разбор завершается ошибкой
        val error = xml.error
        if (error != null) {
            Logger.w("VAST response contains Error!")
            // The error URL is recorded before returning 400, so the caller can still report to
            // it; no other data is parsed from such a response.
            error.url?.let { takePayload(it) }?.let { output.errorUrls.add(it) }
            return VastParsingResult.Error(VastErrorCode(400))
        }

        // Используется Ad с минимальным sequence
        val ad = xml.ads
            ?.minByOrNull { it.sequence?.toIntOrNull() ?: Int.MAX_VALUE }
            ?: run {
                Logger.w("Success case. VAST Ad is not found!")
                return VastParsingResult.Error(VastErrorCode(101))
            }

        // <Ad> может содержать либо Inline, либо Wrapper
        if (isMain) {
            // The ad id is set before the content type is checked, so it stays on the output even
            // when the content is unsupported and 101 is returned.
            output.analyticsInfo.adId = ad.id?.let { takePayload(it) }
        }
        return when (val content = ad.content) {
            is Inline -> parseInline(content, output, isMain)
            is Wrapper -> parseWrapper(content, output, isMain)
            else -> {
                Logger.w("Not supported case - Ad is not inlineAd nor wrapperAd!")
                VastParsingResult.Error(VastErrorCode(101))
            }
        }
    }

    /**
     * Error and impression URLs are stored before Linear, duration and media files are validated.
     * An early Error return therefore leaves them in the output. End is returned even if every
     * media file entry was skipped as invalid.
     */
    fun parseInline(inline: Inline, output: Vast.VastData, isMain: Boolean): VastParsingResult {

        // URL ошибок из Inline сохраняются в хранилище
        inline.errorUrls?.forEach {
            it.url?.let { takePayload(it) }?.let { output.errorUrls.add(it) }
        }

        // Если используется Inline то из него выделяется Owner ID и Campaign ID
        if (isMain) {
            output.analyticsInfo.ownerId = ownerIdParser.parse(inline.extensions)
            output.analyticsInfo.campaignId = campaignIdParser.parse(inline.extensions)
        }

        // Impression URL добавляются в хранилище
        inline.impressionUrls?.forEach {
            // Every impression URL is put under the same EVENT_IMPRESSION key.
            it.url?.let { takePayload(it) }?.let { output.trackingEvents.put(EVENT_IMPRESSION, it) }
        }

        // Используется creative с минимальным sequence
        val creative = inline.creatives
            ?.minByOrNull { it.sequence?.toIntOrNull() ?: Int.MAX_VALUE }

        // Creative должен содержать Linear
        val linear = creative?.linear ?: run {
            Logger.w("Success case. Creative doesn't contain Linear!")
            return VastParsingResult.Error(VastErrorCode(101))
        }

        // Длительность из <Duration> в Linear
        val duration = durationParser.parseDurationTime(linear.duration?.let { takePayload(it) })
        // A duration of zero is accepted; a missing, unparsable or negative one fails with 101
        // before any click, skip or media data is written.
        if (duration == null || duration.value < 0) {
            Logger.w("Success case. Duration parsing failed!")
            return VastParsingResult.Error(VastErrorCode(101))
        }
        output.duration = duration

        // URL перехода по клику из VideoClicks
        output.ctaUrl = linear.videoClicks?.clickTargetUrl?.let { takePayload(it) }

        // Время, после которого рекламу можно пропустить
        val skipTimeMs = skipOffsetParser.parseSkipOffsetTime(
            offset = linear.skipOffset?.let { takePayload(it) },
            duration = duration.value,
        )
        // The skip offset is derived from both the raw offset text and the parsed duration value,
        // so it can only be computed after the duration check succeeds.
        output.skipOffset = skipTimeMs

        // URL отслеживания кликов
        linear.videoClicks?.clickTrackingUrls?.forEach {
            it.url?.let { takePayload(it) }?.let { output.trackingEvents.put(EVENT_CLICK_TRACKING, it) }
        }

        // События трекинга добавляются в хранилище
        linear.trackingEvents?.forEach { event ->
            val eventType = event.eventType?.let { takePayload(it) } ?: return@forEach
            // A tracking event with no type or no URL is skipped on its own, and the remaining
            // events are still recorded.
            val eventUrl = event.url?.let { takePayload(it) } ?: return@forEach
            output.trackingEvents.put(eventType, eventUrl)
        }

        // Медиафайлы с корректными размерами, URL и MIME-типом
        val mediaFiles = linear.mediaFiles
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                // Code 401 is used when the media file list is absent or empty, as opposed to 101
                // for other structural gaps.
                Logger.w("Success case. Linear doesn't contain mediaFiles!")
                return VastParsingResult.Error(VastErrorCode(401))
            }

        mediaFiles.forEach {
            // An entry is kept only with a positive integer width and height, a URL and a MIME
            // type. A width of "0" or "abc" drops the entry.
            val width = it.width?.let { takePayload(it) }?.toIntOrNull()?.takeIf { it > 0 } ?: return@forEach
            val height = it.height?.let { takePayload(it) }?.toIntOrNull()?.takeIf { it > 0 } ?: return@forEach
            val url = it.url?.let { takePayload(it) } ?: return@forEach
            val mimeType = it.mimeType?.let { takePayload(it) }?.lowercase() ?: return@forEach
            // Bitrate is optional: "abc" or "-5" both become 0 rather than dropping the entry.
            val bitrate = it.bitrate?.let { takePayload(it) }?.toIntOrNull()?.takeIf { it > 0 } ?: 0
            val mediaFile = Vast.MediaFile(width, height, url, mimeType, bitrate)
            output.mediaFiles.add(mediaFile)
        }

        // These extension fields are parsed only after media files are handled, so they are
        // written only on a path that returns End.
        if (isMain) {
            output.advertiserInfo = adTuneParser.parse(inline.extensions)

            output.title = adTitleParser.parse(inline.extensions)

            output.ctaText = adCtaParser.parse(inline.extensions)
        }

        return VastParsingResult.End
    }

    /**
     * A Wrapper is valid only with a next VAST URL. Its creative is optional, and a creative
     * without Linear simply contributes no click or tracking URLs.
     */
    fun parseWrapper(wrapper: Wrapper, output: Vast.VastData, isMain: Boolean): VastParsingResult {

        // URL ошибок из Wrapper сохраняются в хранилище
        wrapper.errorUrls?.forEach {
            it.url?.let { takePayload(it) }?.let { output.errorUrls.add(it) }
        }

        // Если используется Wrapper то из него выделяется Owner ID и Campaign ID
        if (isMain) {
            output.analyticsInfo.ownerId = ownerIdParser.parse(wrapper.extensions)
            output.analyticsInfo.campaignId = campaignIdParser.parse(wrapper.extensions)
        }

        // Wrapper должен содержать URL следующего VAST
        val vastUrl = wrapper.nextVastUrl?.let { takePayload(it) } ?: run {
            // Error URLs and analytics ids are already stored at this point, but impressions and
            // tracking events are not.
            Logger.w("Success case. Wrapper doesn't contain VASTAdTagURI. Wrapper or wrapperCreative is required")
            return VastParsingResult.Error(VastErrorCode(101))
        }

        // Impression URL добавляются в хранилище
        wrapper.impressionUrls?.forEach {
            it.url?.let { takePayload(it) }?.let { output.trackingEvents.put(EVENT_IMPRESSION, it) }
        }

        // Если используется креатив из Wrapper то из него тоже выделяются отслеживаемые адреса
        val creative = wrapper.creatives
            ?.minByOrNull { it.sequence?.toIntOrNull() ?: Int.MAX_VALUE }
        val linear = creative?.linear
        linear?.videoClicks?.clickTrackingUrls?.forEach {
            it.url?.let { takePayload(it) }?.let { output.trackingEvents.put(EVENT_CLICK_TRACKING, it) }
        }

        // События трекинга добавляются в хранилище
        linear?.trackingEvents?.forEach { event ->
            val eventType = event.eventType?.let { takePayload(it) } ?: return@forEach
            val eventUrl = event.url?.let { takePayload(it) } ?: return@forEach
            output.trackingEvents.put(eventType, eventUrl)
        }

        if (isMain) {
            output.advertiserInfo = adTuneParser.parse(wrapper.extensions)

            output.title = adTitleParser.parse(wrapper.extensions)

            output.ctaText = adCtaParser.parse(wrapper.extensions)
        }

        // The caller is expected to fetch vastUrl and parse the result into the same output to
        // continue the chain.
        return VastParsingResult.Wrapper(vastUrl)
    }

    companion object {
        /**
         * These keys share one map with event type names read from the XML, so an XML event named
         * "Impression" or "ClickTracking" lands under the same key.
         */
        private const val EVENT_IMPRESSION = "Impression"
        private const val EVENT_CLICK_TRACKING = "ClickTracking"
    }

}
