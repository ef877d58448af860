/*
 * Lets a request take part in connection retrying when it has the await-connection annotation or
 * the enabled request attribute. For such a request, the response flow from the rest of the chain
 * is wrapped by ConnectionRetryDelegate. The init block subscribes to the connectivity provider
 * and asks the delegate to retry failed requests on each state that reports internet. forceRetry
 * triggers the same retry on demand. observeOnFailedRequests exposes the delegate's failure list
 * with silent requests removed.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.getAwaitConnectionAnnotation
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.hasAwaitConnectionAnnotation
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.delegate.ConnectionRetryDelegate
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.NetworkConnectivityProvider
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.instance
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

class ConnectionRetriverPlugin(
    private val networkConnectivityProvider: NetworkConnectivityProvider = NetworkConnectivityProvider.instance,
) : NetworkClientPlugin<Nothing> {

    /**
     * Hosts both the connectivity subscription started in init and each forceRetry launch.
     */
    private val pluginScope = CoroutineScope(Dispatchers.IO)

    private val connectionRetryDelegate = ConnectionRetryDelegate()

    init {
        networkConnectivityProvider
            .networkStateAsStateFlow
            .filter { it.hasInternet }
            .onEach {
                connectionRetryDelegate.retryFailedRequests()
            }
            .launchIn(pluginScope)
    }

    /**
     * Silent failures stay in the delegate but are hidden here; for example, two failures with one
     * silent yield a one-element list.
     */
    fun observeOnFailedRequests(): Flow<List<ConnectionFailedRequestInfo>> = connectionRetryDelegate.observeOnFailedRequests().map {
        it.filter {
            !it.isSilentRequest
        }
    }

    /**
     * Launches instead of suspending so callers need no coroutine, and it returns before the retry
     * finishes.
     */
    fun forceRetry() {
        pluginScope.launch {
            connectionRetryDelegate.retryFailedRequests()
        }
    }

    override fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>
    ): Flow<HttpResponse> {
        val awaitConnectionAnnotated = requestBuilder.hasAwaitConnectionAnnotation()
        val isConnectionRetriverEnabled = requestBuilder.connectionRetriverEnabled
        // The request is opted in if either source is set; with neither, it falls back to the
        // interface's default intercept.
        return if (!awaitConnectionAnnotated && !isConnectionRetriverEnabled) {
            super.intercept(requestBuilder, requestChain)
        } else {
            val chainResult = requestChain(requestBuilder)
            // Silence comes from the annotation's isSilence when the annotation is present;
            // otherwise the silent request attribute decides, defaulting to false.
            return connectionRetryDelegate.wrapRequestFlow(
                requestFlow = chainResult,
                requestBuilder = requestBuilder,
                isSilent = requestBuilder.getAwaitConnectionAnnotation()?.isSilence ?: requestBuilder.waitingConnectionSilence,
            )
        }
    }


}
