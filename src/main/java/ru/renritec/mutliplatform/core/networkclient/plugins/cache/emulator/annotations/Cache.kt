package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.annotations

/**
 * Caching of a call's response: kept for [maxAge] seconds, as if the server had sent that
 * Cache-Control.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class Cache(
    val maxAge: Int,
    val disableEmulating: Boolean = false,
    val skipCache: Boolean = false,
    val skipServerCacheControl: Boolean = true,
)

/**
 * Marks a Boolean parameter that, when true, bypasses the cache for that call.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class SkipCache
