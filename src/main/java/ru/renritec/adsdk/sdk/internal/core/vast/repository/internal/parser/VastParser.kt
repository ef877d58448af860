/*
 * Contract that parses a VastXML into a Vast.VastData supplied by the caller and reports the
 * outcome as a VastParsingResult.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser

import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.VastXML
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.model.VastParsingResult
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

internal interface VastParser {

    /**
     * Data is written into output, which the caller owns, while the return value carries the
     * parsing result.
     */
    fun parse(xml: VastXML, output: Vast.VastData, isMain: Boolean): VastParsingResult

}
