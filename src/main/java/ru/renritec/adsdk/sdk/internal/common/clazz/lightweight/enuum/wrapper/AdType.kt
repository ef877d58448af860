package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper

/**
 * Тип рекламной группы: 0 — преролл, 1 — мидролл, 2 — постролл.
 */
@JvmInline
value class AdType(
    val value: Int,
)
