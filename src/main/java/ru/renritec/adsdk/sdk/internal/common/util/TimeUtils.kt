/*
 * Helpers that wrap Long and Int values as Ms and Sec, convert between the two units, and pull
 * strings out of payloads and URL query parameters.
 */
package ru.renritec.adsdk.sdk.internal.common.util

import androidx.media3.common.C
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Sec

fun Long.asMs(): Ms = Ms(this)

fun Int.asMs(): Ms = Ms(toLong())

/**
 * Микросекунды в миллисекунды; C.TIME_UNSET остаётся собой.
 */
@JvmName("usToMs")
fun asMs(us: Long): Long = if (us == C.TIME_UNSET) C.TIME_UNSET else us / 1000

/**
 * toLong truncates, so 2.9 becomes 2 seconds.
 */
fun Number.asSec(): Sec = Sec(toLong())

fun Sec.toMs(): Ms = Ms(value * 1000)

/**
 * Integer division truncates: 1999 ms becomes 1 s, and 999 ms becomes 0.
 */
fun Ms.toSec(): Sec = Sec(value / 1000)

/**
 * Непустая строка без пробелов по краям, иначе null.
 */
fun takePayload(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

/**
 * A null url, a parse failure caught by runCatching, or a missing parameter all give null.
 */
fun getQueryParam(name: String, url: String?): String? =
    url?.let { runCatching { android.net.Uri.parse(it).getQueryParameter(name) }.getOrNull() }
