package ru.renritec.mutliplatform.core.networkclient.plugins.cache

import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * The cache plugin installed on this client.
 */
fun NetworkClient.getCachePlugin(): NetworkClientCachePlugin =
    getPlugin(NetworkClientCachePlugin::class.qualifiedName.orEmpty()) as NetworkClientCachePlugin
