package ru.renritec.mutliplatform.core.networkclient.api

import io.ktor.client.HttpClientConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow

/**
 * Unified interface for client features installation.
 * Can represent KTOR plugin, client apis, etc.
 * Can provide configuration for plugin at the usage point
 * Also plugin can intercept request process like OkHttp interceptor
 */
interface NetworkClientPlugin<Config : Any> {

    /**
     * Defaults to the fully qualified class name, so all instances of one class share a tag.
     * Anonymous and local classes have no qualified name and would all get an empty tag, so such
     * plugins should override it.
     */
    val tag: String
        get() = this::class.qualifiedName.orEmpty()

    /**
     * Create clients' config for plugin configuration
     * If null, the plugin cannot be configured at the client creation point
     */
    fun createConfig(): Config? = null

    /**
     * Install ktor plugin onto provided ktor client config
     */
    fun installKtorPlugin(
        httpClientConfig: HttpClientConfig<*>,
        configBuilder: (Config) -> Unit,
    ) = Unit

    /**
     * Intercept request
     * Whenever you need to handle request before execution or response after execution
     * you can override this method and wrap request with custom logic.
     * This method is called on each request execution
     */
    fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>,
    ): Flow<HttpResponse> =
        requestChain.invoke(requestBuilder)
}
