/*
 * Connects Ktor's HttpCache plugin to two LruStorage instances held by this object, one for public
 * and one for private responses, built from the constructor sizes (50 each by default). The config
 * type Nothing leaves createConfig at its null default.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.cache.HttpCache
import kotlin.jvm.JvmField
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.storage.LruStorage

class NetworkClientCachePlugin(
    publicStorageSize: Int = 50,
    privateStorageSize: Int = 50,
) : NetworkClientPlugin<Nothing> {

    @JvmField
    val publicStorage = LruStorage(publicStorageSize)

    @JvmField
    val privateStorage = LruStorage(privateStorageSize)

    override fun installKtorPlugin(
        httpClientConfig: HttpClientConfig<*>,
        configBuilder: (Nothing) -> Unit,
    ) {
        httpClientConfig.install(HttpCache) {
            publicStorage(this@NetworkClientCachePlugin.publicStorage)
            privateStorage(this@NetworkClientCachePlugin.privateStorage)
        }
    }

    /**
     * The same instances were handed to HttpCache during installation, so this empties the stores
     * the installed client reads from.
     */
    fun clearAll() {
        publicStorage.removeAll()
        privateStorage.removeAll()
    }

    companion object
}
