/*
 * Stores a CacheControlEmulatorConfig in a request's attributes under one private key.
 * cacheControlEmulator builds the config from a DSL block and puts it there, and getEmulatorConfig
 * reads it back or gives null.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
private val emulatorConfigurationAttributeKey = AttributeKey<CacheControlEmulatorConfig>(
    name = "CacheControlEmulatorConfigurationAttributeKey",
    type = TypeInfo(
        type = CacheControlEmulatorConfig::class,
        kotlinType = try {
            // If typeOf throws, the key is still built, with a null kotlinType.
            typeOf<CacheControlEmulatorConfig>()
        } catch (_: Throwable) {
            null
        }
    )
)

internal fun Attributes.getEmulatorConfig(): CacheControlEmulatorConfig? {
    return getOrNull(emulatorConfigurationAttributeKey)
}

public fun HttpRequestBuilder.cacheControlEmulator(block: CacheControlEmulatorConfig.() -> Unit) {
    val config = CacheControlEmulatorConfig().apply(block)
    // A second call on the same builder replaces the earlier config under this key.
    attributes.put(
        key = emulatorConfigurationAttributeKey,
        value = config,
    )
}
