/*
 * Collects plugins by tag, in install order, together with the Ktor client config and the engine
 * settings that NetworkClientImpl reads.
 */
package ru.renritec.mutliplatform.core.networkclient.runtime

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

class NetworkClientConfig {

    val plugins = LinkedHashMap<String, NetworkClientPlugin<*>>()
    val pluginsConfig = HttpClientConfig<HttpClientEngineConfig>()
    var engineConfig: HttpClientEngineConfig.() -> Unit = {}

    fun <Config : Any> install(
        plugin: NetworkClientPlugin<Config>,
        configBuilder: Config.() -> Unit = {}
    ) {
        plugin.createConfig()?.also(configBuilder)
        plugin.installKtorPlugin(pluginsConfig, configBuilder)
        // Installing a second plugin with the same tag replaces the first one but keeps its
        // original position in the order.
        plugins[plugin.tag] = plugin

    }

}
