package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.validator

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.VastErrorCode
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.model.VastParsingResult
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * Собранный VAST годен, если в нём есть хотя бы один медиафайл (иначе ошибка 403).
 */
internal class VastValidatorImpl : VastValidator {
    override fun validate(childVast: Vast.VastData): VastParsingResult =
        if (childVast.mediaFiles.isEmpty()) VastParsingResult.Error(VastErrorCode(403)) else VastParsingResult.End
}
