package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.base

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex

internal fun Int.asAdBreakIndex(): AdBreakIndex = AdBreakIndex(this)

/**
 * null для NaN и бесконечностей.
 */
internal fun Float.safeToLong(): Long? = takeIf { it.isFinite() }?.toLong()

internal fun String.isValidUrl(): Boolean = android.util.Patterns.WEB_URL.matcher(this).matches()
