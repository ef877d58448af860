package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time

/**
 * Секунда.
 */
@JvmInline
value class Sec(
    val value: Long,
)
