/*
 * Resolves the emulator settings for one request from its attributes. A Cache annotation, when
 * present, wins over any config stored by cacheControlEmulator, and a SkipCache-annotated
 * parameter can override only the annotation's skipCache flag.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.annotations

import io.ktor.http.CacheControl
import io.ktor.util.Attributes
import ru.renritec.multiplatform.core.networkclient.annotationutils.getAnnotations
import ru.renritec.multiplatform.core.networkclient.annotationutils.getParamsAnnotationsData
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration.CacheControlEmulatorConfig
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration.getEmulatorConfig

internal fun Attributes.getCacheConfig(): CacheControlEmulatorConfig? {
    val annotation = getAnnotations()?.find { it is Cache } as? Cache
    val skipAnnotationData = getParamsAnnotationsData()?.getAnnotatedParams(SkipCache::class)?.firstOrNull()
    val config = getEmulatorConfig()

    // Without a Cache annotation, any SkipCache parameter is ignored and the stored config, or
    // null, is returned.
    return when {
        annotation != null -> {
            // If the SkipCache value is absent or not a Boolean, this is null and the annotation's
            // own skipCache is kept.
            val skipByAnnotation = skipAnnotationData?.value as? Boolean
            CacheControlEmulatorConfig().apply {
                disableEmulating = annotation.disableEmulating
                skipCache = skipByAnnotation ?: annotation.skipCache
                skipServerCacheControl = annotation.skipServerCacheControl
                cacheControl = CacheControl.MaxAge(annotation.maxAge)
            }
        }
        else -> config
    }
}
