package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper

/**
 * Код ошибки VAST.
 */
@JvmInline
value class VastErrorCode(
    val value: Int,
)
