/*
 * Adapts the cache-control emulator to the NetworkClientPlugin interface so that a network client
 * can install it into a Ktor client configuration.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator

import io.ktor.client.HttpClientConfig

import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration.CacheControlEmulatorPluginConfig

public class NetworkClientCacheControlEmulatorPlugin :
    NetworkClientPlugin<CacheControlEmulatorPluginConfig> {
    override fun installKtorPlugin(
        httpClientConfig: HttpClientConfig<*>,
        configBuilder: CacheControlEmulatorPluginConfig.() -> Unit,
    ) {
        // The caller's builder runs as the Ktor plugin's configuration block, which is applied
        // during prepare.
        httpClientConfig.install(CacheControlEmulator) {
            configBuilder()
        }
    }
}
