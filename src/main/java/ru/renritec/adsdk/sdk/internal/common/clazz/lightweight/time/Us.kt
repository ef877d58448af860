package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time

/**
 * Микросекунда.
 */
@JvmInline
value class Us(
    val value: Long,
)
