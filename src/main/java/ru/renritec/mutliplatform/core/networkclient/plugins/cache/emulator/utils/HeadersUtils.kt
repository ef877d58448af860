/*
 * Detects a Cache-Control header by name, matching only the exact HttpHeaders spelling or its
 * all-lowercase form, so other casings return false.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils

import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

private val cacheControlHeaderLowercase = HttpHeaders.CacheControl.lowercase()

public fun String.isCacheControlHeader(): Boolean {
    return this == HttpHeaders.CacheControl || this == cacheControlHeaderLowercase
}

public fun Headers.hasCacheControl(): Boolean {
    return entries().any { (key) -> key.isCacheControlHeader() }
}
