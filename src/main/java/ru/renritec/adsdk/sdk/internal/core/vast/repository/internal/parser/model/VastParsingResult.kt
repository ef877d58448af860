package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.model

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.VastErrorCode

/**
 * Итог разбора одного документа VAST.
 */
internal sealed class VastParsingResult {
    /** Цепочка закончилась Inline. */
    object End : VastParsingResult()

    class Error(val errorCode: VastErrorCode, val httpCode: Int? = null) : VastParsingResult()

    /** Нужно загрузить следующий документ по [nextUrl]. */
    class Wrapper(val nextUrl: String) : VastParsingResult()
}
