package ru.renritec.adsdk.sdk.internal.common.util

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Sec

fun Long.asMs(): Ms = Ms(this)

fun Number.asSec(): Sec = Sec(toLong())

fun Sec.toMs(): Ms = Ms(value * 1000)

fun Ms.toSec(): Sec = Sec(value / 1000)

/**
 * Непустая строка без пробелов по краям, иначе null.
 */
fun takePayload(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

fun getQueryParam(name: String, url: String?): String? =
    url?.let { runCatching { android.net.Uri.parse(it).getQueryParameter(name) }.getOrNull() }
