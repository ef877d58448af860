/*
 * Builds a Ktor HttpClient on the engine from HttpClientEngineFactoryProvider. The caller's block
 * is applied first, and then fixed settings follow: responses that fail Ktor's success check
 * throw, all traffic is logged through Napier, JSON uses lenient content negotiation, and every
 * timeout is 30 seconds.
 */
package ru.renritec.mutliplatform.core.networkclient.ktorfactory

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import ru.renritec.mutliplatform.core.networkclient.ktorfactory.providers.HttpClientEngineFactoryProvider

object KtorClientFactory {

    /**
     * Create ktor client with logging & serialization
     * Also applies custom configuration to ktor client via [block]
     */
    fun create(block: (HttpClientConfig<HttpClientEngineConfig>.() -> Unit)? = null): HttpClient {
        return HttpClient(HttpClientEngineFactoryProvider().get()) {
            // This runs before the fixed settings below, so any expectSuccess value set in block
            // is replaced by true.
            block?.invoke(this)
            // With true, Ktor's default response validation throws a ResponseException for status
            // codes of 300 and above instead of returning the response.
            expectSuccess = true
            install(Logging) {
                // TODO() LogLevel config
                level = LogLevel.ALL
                logger = object : Logger {
                    override fun log(message: String) {
                        Napier.i(tag = "KtorClient", message = "HttpClient: $message")
                    }
                }
            }
            install(ContentNegotiation) {
                json(
                    Json {
                        // Relaxed JSON syntax is accepted on input, unknown keys are skipped
                        // rather than failing decoding, and JSON that is sent out is indented.
                        isLenient = true
                        prettyPrint = true
                        ignoreUnknownKeys = true
                    },
                )
            }
            install(HttpTimeout) {
                // The same 30000 ms limit applies to socket inactivity, connection setup and the
                // whole request.
                val timeout = 30000L
                socketTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                requestTimeoutMillis = timeout
            }
        }
    }
}
