/*
 * Adds default data to each request on its way through the plugin chain: a User-Agent header,
 * fixed headers and query parameters, and ones whose values come from lambdas. createConfig sets
 * the lateinit config, so it must run before intercept. The returned Config is then filled by the
 * caller and read on each request.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.defaultparams

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.flow.Flow
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

internal class NetworkClientDefaultParamsPlugin :
    NetworkClientPlugin<NetworkClientDefaultParamsPlugin.Config> {

    private lateinit var config: Config

    override fun createConfig(): Config {
        return Config().also { config = it }
    }

    override fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>
    ): Flow<HttpResponse> {
        requestBuilder.header(HttpHeaders.UserAgent, config.userAgent)

        config.headers.forEach { (name, value) -> requestBuilder.header(name, value) }
        // Provider lambdas are called on every request, so their values can change from one
        // request to the next.
        config.headersProvider.forEach { (name, provider) -> requestBuilder.header(name, provider()) }
        config.queryParams.forEach { (param, value) -> requestBuilder.parameter(param, value) }
        config.queryParamsProviders.forEach { (param, value) -> requestBuilder.parameter(param, value()) }

        // The rest of the chain gets this same builder, so later plugins see these values.
        return requestChain(requestBuilder)
    }

    internal class Config {
        var userAgent = getUserAgent()
        internal val headers = mutableMapOf<String, String>()
        internal val headersProvider = mutableMapOf<String, () -> String>()
        internal val queryParams = mutableMapOf<String, String>()
        internal val queryParamsProviders = mutableMapOf<String, () -> String>()

        /**
         * Setting a key that is already present replaces the earlier value in the map.
         */
        fun header(key: String, value: String) {
            headers[key] = value
        }

        fun queryParam(key: String, value: String) {
            queryParams[key] = value
        }
    }
}
