/*
 * Per-request emulator settings; the skip flags start as null, which stays distinct from an
 * explicit false.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration

import io.ktor.http.CacheControl
import io.ktor.utils.io.KtorDsl

@KtorDsl
public class CacheControlEmulatorConfig {
    public var cacheControl: CacheControl.MaxAge? = null
    public var disableEmulating: Boolean = false
    public var skipCache: Boolean? = null
    public var skipServerCacheControl: Boolean? = null
}
