/*
 * Plugin-wide defaults: a fallback max-age and an emulating strategy, starting as null and NONE
 * and assignable only inside the class.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration

import io.ktor.http.CacheControl
import io.ktor.utils.io.KtorDsl

/**
 * Plugin configuration
 */
@KtorDsl
public class CacheControlEmulatorPluginConfig {

    public var defaultCacheControl: CacheControl.MaxAge? = null
        private set

    public var defaultEmulatingStrategy: DefaultEmulatingStrategy = DefaultEmulatingStrategy.NONE
        private set
}
