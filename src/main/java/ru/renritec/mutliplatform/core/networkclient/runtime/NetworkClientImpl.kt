/*
 * Runs each request through the installed plugins in install order, then sends it with a lazily
 * created Ktor client. execute builds the request and wraps it in a chain of closures over one
 * plugin iterator. It returns the first response emitted. The plugin list and the client are both
 * fixed on first use.
 */
package ru.renritec.mutliplatform.core.networkclient.runtime

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin
import ru.renritec.mutliplatform.core.networkclient.ktorfactory.KtorClientFactory

internal class NetworkClientImpl(
    private val config: NetworkClientConfig,
    private val clientDispatcher: CoroutineDispatcher,
) : NetworkClient, RequestExecutor {

    /**
     * Snapshot taken on first access: plugins installed into config later are not part of the
     * chain, though getPlugin still finds them.
     */
    private val plugins by lazy {
        config.plugins.values.toTypedArray()
    }

    override val httpClient: HttpClient by lazy {
        KtorClientFactory.create {
            plusAssign(config.pluginsConfig)
            engine {
                config.engineConfig(this)
            }
        }
    }

    override suspend fun execute(block: HttpRequestBuilder.() -> Unit): HttpResponse {
        return executeAsFlow(block).first()
    }

    private fun executeAsFlow(block: HttpRequestBuilder.() -> Unit): Flow<HttpResponse> {
        // Building the request, running the plugins and sending all happen on clientDispatcher,
        // because of the flowOn below.
        return flow {
            val requestBuilder = HttpRequestBuilder()
            block(requestBuilder)
            // Each request needs a new iterator, since the chain advances it. With plugins A and
            // B, A gets a chain that calls B, and B's chain sends the request.
            emit(requestBuilder to buildRequestChain(plugins.iterator()))
        }.flatMapMerge { (requestBuilder, requestChain) ->
            requestChain(requestBuilder)
        }.flowOn(clientDispatcher)
    }

    // Each call passes the request to the next plugin; after the last plugin the request is sent.
    private fun buildRequestChain(
        plugins: Iterator<NetworkClientPlugin<*>>
    ): (HttpRequestBuilder) -> Flow<HttpResponse> {
        return { requestBuilder ->
            if (plugins.hasNext()) {
                plugins.next().intercept(requestBuilder, buildRequestChain(plugins))
            } else {
                flow { emit(HttpStatement(requestBuilder, httpClient).execute()) }
            }
        }
    }


    override fun getPlugin(tag: String): NetworkClientPlugin<*>? {
        return config.plugins[tag]
    }
}
