/*
 * Pulls text from VAST extensions by type. ExtensionValueParser takes the first extension whose
 * type matches, ignoring case, and passes its data through takePayload. The subclasses fix that
 * type, and ExtensionAdTuneParser joins the AdTune and erid values. A null list or no match gives
 * null.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal

import ru.renritec.adsdk.sdk.internal.common.util.takePayload
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.Extension
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * Текст первого расширения VAST с типом [type] (регистр не важен).
 */
internal open class ExtensionValueParser(private val type: String) {
    fun parse(extensions: List<Extension>?): String? = extensions
        ?.firstOrNull { it.type.equals(type, ignoreCase = true) }
        ?.data
        ?.let { takePayload(it) }
}

internal class ExtensionOwnerIdParser : ExtensionValueParser("ownerId")

internal class ExtensionCampaignIdParser : ExtensionValueParser("campaignId")

internal class ExtensionAdTitleParser : ExtensionValueParser("adTitle")

internal class ExtensionAdCtaParser : ExtensionValueParser("cta")

/**
 * Сведения о рекламодателе (маркировка): текст расширения AdTune и его erid.
 */
internal class ExtensionAdTuneParser {
    /**
     * Without an AdTune extension, no advertiser info is returned even if erid exists; a missing
     * erid only leaves that part null.
     */
    fun parse(extensions: List<Extension>?): Vast.AdvertiserInfo? {
        val generalInfo = ExtensionValueParser("AdTune").parse(extensions) ?: return null
        return Vast.AdvertiserInfo(generalInfo, ExtensionValueParser("erid").parse(extensions))
    }
}
