/*
 * Emulates HTTP caching headers for a Ktor client. It adds no-cache to requests flagged to skip
 * the cache, and rewrites the Cache-Control header of successful or 304 GET responses before later
 * receive stages see them. Per-request settings are read from call attributes through
 * getCacheConfig and take priority over the plugin-wide defaults in the configuration. When a
 * rewrite is needed, the body is fully read into memory and wrapped in a SavedHttpCall whose
 * response carries the new headers, and that response replaces the original in the pipeline.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.CacheControl
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.util.AttributeKey
import io.ktor.util.date.GMTDate
import io.ktor.util.flattenForEach
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray
import kotlin.coroutines.CoroutineContext

import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.annotations.getCacheConfig
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration.CacheControlEmulatorPluginConfig
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration.DefaultEmulatingStrategy
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils.SavedHttpCall
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils.hasCacheControl
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils.isCacheControlHeader

class CacheControlEmulator private constructor(
    private val pluginConfig: CacheControlEmulatorPluginConfig,
) {
    companion object CacheControlEmulatorPlugin : HttpClientPlugin<CacheControlEmulatorPluginConfig, CacheControlEmulator> {
        override val key = AttributeKey<CacheControlEmulator>("CacheControlEmulator")

        /**
         * Runs the configuration block once on a fresh config; the resulting instance is the one
         * install later receives.
         */
        override fun prepare(block: CacheControlEmulatorPluginConfig.() -> Unit): CacheControlEmulator {
            val pluginConfig = CacheControlEmulatorPluginConfig().apply(block)
            return CacheControlEmulator(pluginConfig)
        }

        override fun install(plugin: CacheControlEmulator, scope: HttpClient) {
            // Only requests whose attributes carry a config with skipCache set get no-cache
            // appended; requests without a per-request config are left unchanged.
            scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Before) {
                if (context.attributes.getCacheConfig()?.skipCache == true) {
                    context.headers.append(HttpHeaders.CacheControl, CacheControl.NoCache(null).toString())
                }
            }

            // Non-GET calls and any status other than a success or 304 pass through untouched.
            scope.receivePipeline.intercept(HttpReceivePipeline.Phases.Before) { response ->
                if (response.call.request.method != HttpMethod.Get
                    || (!response.status.isSuccess() && response.status != HttpStatusCode.NotModified)
                ) {
                    return@intercept
                }

                val cacheConfig = response.call.attributes.getCacheConfig()
                if (cacheConfig?.disableEmulating == true) {
                    return@intercept
                }

                // A per-request cacheControl wins; the plugin default applies only when the
                // default strategy is not NONE.
                val newCacheControl = cacheConfig?.cacheControl
                    ?: (plugin.pluginConfig.defaultCacheControl?.takeIf {
                        plugin.pluginConfig.defaultEmulatingStrategy != DefaultEmulatingStrategy.NONE
                    })
                if (newCacheControl == null) {
                    return@intercept
                }

                // Decides whether the server's own header is overwritten. A skipServerCacheControl
                // of true forces replacement and false forbids it. Null defers to the default
                // strategy, where ONLY_NON_CACHED_REQUESTS keeps any header the server sent. For
                // example, with no per-request config and that strategy, the expression is true &&
                // false, which is false, so a server-sent max-age stays as it is.
                val replaceExisting = (cacheConfig == null || cacheConfig.skipServerCacheControl != false)
                        && (cacheConfig?.skipServerCacheControl != null
                            || plugin.pluginConfig.defaultEmulatingStrategy != DefaultEmulatingStrategy.ONLY_NON_CACHED_REQUESTS)
                if (!replaceExisting && response.headers.hasCacheControl()) {
                    return@intercept
                }

                // Headers matching isCacheControlHeader are dropped and exactly one emulated value
                // is appended after them, so server and emulated directives are not mixed.
                val newHeaders = HeadersBuilder().apply {
                    response.headers.flattenForEach { name, value ->
                        if (!name.isCacheControlHeader()) {
                            append(name, value)
                        }
                    }
                    append(HttpHeaders.CacheControl, newCacheControl.toString())
                }.build()

                val alteredResponse = scope.createResponseWithNewHeaders(
                    response = response,
                    newHeaders = newHeaders,
                )

                // Later receive stages and the caller get the rebuilt response instead of the
                // original.
                proceedWith(alteredResponse)
            }
        }

        /**
         * Reads the whole remaining body into a byte array, which consumes the original channel
         * and holds the body in memory. The anonymous response supplies only status, version,
         * headers, timing and coroutine context.
         */
        suspend fun HttpClient.createResponseWithNewHeaders(
            response: HttpResponse,
            newHeaders: Headers,
        ) = SavedHttpCall(
            client = this,
            request = response.request,
            // Carries the new headers; call and body are provided by SavedHttpCall
            response = object : HttpResponse() {
                // Reading call or rawContent on this object throws IllegalStateException through
                // error.
                override val call: HttpClientCall
                    get() = error("Stub response")
                override val status: HttpStatusCode = response.status
                override val version: HttpProtocolVersion = response.version
                override val headers: Headers = newHeaders
                override val requestTime: GMTDate = response.requestTime
                override val responseTime: GMTDate = response.responseTime
                override val rawContent: ByteReadChannel
                    get() = error("Stub response")
                override val coroutineContext: CoroutineContext = response.coroutineContext
            },
            responseBody = response.rawContent.readRemaining().readByteArray()
        ).response

    }
}
