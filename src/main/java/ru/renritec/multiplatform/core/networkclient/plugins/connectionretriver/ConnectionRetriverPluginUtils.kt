/*
 * Defines the request attributes that opt a request into connection retrying and mark it silent.
 * It also provides public read-only accessors that treat a missing attribute as false, and a
 * lookup of the plugin from a NetworkClient.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

internal val connectionRetriverEnabledAttributeKey = AttributeKey<Boolean>("ConnectionRetriverEnabledAttributeKey")

internal val connectionRetriverSilentRequestAttributeKey = AttributeKey<Boolean>("ConnectionRetriverSilentRequestAttributeKey")

/**
 * A request that never had the attribute set reads as disabled rather than failing.
 */
private fun HttpRequestBuilder.isConnectionRetriverEnabled(): Boolean = attributes.getOrNull(connectionRetriverEnabledAttributeKey) ?: false

private fun HttpRequestBuilder.isWaitingConnectionSilence(): Boolean = attributes.getOrNull(connectionRetriverSilentRequestAttributeKey) ?: false

val HttpRequestBuilder.connectionRetriverEnabled: Boolean
    get() = isConnectionRetriverEnabled()

val HttpRequestBuilder.waitingConnectionSilence: Boolean
    get() = isWaitingConnectionSilence()

/**
 * The plugin is looked up by the class's qualified name; if nothing of type
 * ConnectionRetriverPlugin is found under that name, an IllegalStateException is thrown.
 */
fun NetworkClient.getConnectionRetriverPlugin(): ConnectionRetriverPlugin {
    val pluginName = ConnectionRetriverPlugin::class.qualifiedName.orEmpty()
    return getPlugin(pluginName) as? ConnectionRetriverPlugin ?: throw IllegalStateException(
        "Connection Retriver Plugin not attached to Network Client"
    )
}
