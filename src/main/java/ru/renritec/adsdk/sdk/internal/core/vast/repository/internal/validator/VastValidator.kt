/*
 * Contract for checking the data of a child VAST, giving its verdict as a VastParsingResult.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.validator

import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.model.VastParsingResult
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

internal interface VastValidator {
    fun validate(childVast: Vast.VastData): VastParsingResult
}
