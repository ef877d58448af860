/*
 * Adds authorization headers to outgoing Ktor client requests and, on a 401 response, refreshes
 * the provider's token and resends the request once. The configuration block passed to prepare
 * fills the provider list, and install then registers two interceptors that read that list: one in
 * the request pipeline's State phase and one around HttpSend. For each request, the first provider
 * whose isApplicable returns true is the one used. The resent request carries AuthCircuitBreaker,
 * so neither interceptor handles it again, which keeps it from refreshing a second time.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.auth.ktor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.HttpStatusCode
import io.ktor.util.AttributeKey
import io.ktor.utils.io.KtorDsl

@KtorDsl
public class KtorAuthPlugin(
    private val providers: MutableList<KtorAuthProvider> = mutableListOf(),
) {

    public fun addAuthProvider(authProvider: KtorAuthProvider) {
        providers.add(authProvider)
    }

    public companion object Plugin : HttpClientPlugin<KtorAuthPlugin, KtorAuthPlugin> {

        override val key: AttributeKey<KtorAuthPlugin> = AttributeKey("KtorAuthPlugin")

        /**
         * Extension necessary to prevent infinite intercept recursion, on second request after auth
         */
        public val AuthCircuitBreaker: AttributeKey<Unit> = AttributeKey<Unit>("AuthCircuitBreaker")

        override fun prepare(block: KtorAuthPlugin.() -> Unit): KtorAuthPlugin {
            val plugin = KtorAuthPlugin()
            block(plugin)
            return plugin
        }

        override fun install(plugin: KtorAuthPlugin, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                // Requests that already carry AuthCircuitBreaker get no headers here; the resent
                // request gets its headers at the addRequestHeaders call below.
                val providers = if (AuthCircuitBreaker in context.attributes) {
                    null
                } else {
                    plugin.providers
                }
                providers?.find { authProvider ->
                    authProvider.isApplicable(context)
                }?.addRequestHeaders(context)
            }

            scope.plugin(HttpSend).intercept { request ->
                val call = execute(request)
                val status = call.response.status
                // Continue only for a 401 on a request that is not itself a retry. Any other
                // status, or a second 401, goes back to the caller unchanged.
                if (status != HttpStatusCode.Unauthorized || AuthCircuitBreaker in call.request.attributes) {
                    return@intercept call
                }

                // The provider is chosen by list order, as in the pipeline interceptor, so both
                // interceptors use the same provider.
                val authProvider = plugin.providers.find { authProvider ->
                    authProvider.isApplicable(request)
                } ?: return@intercept call

                // If refreshToken returns false, the original 401 call is returned and no retry
                // happens.
                val hasToken = authProvider.refreshToken()
                if (!hasToken) {
                    return@intercept call
                }

                val builder = HttpRequestBuilder().apply {
                    // Copies the original request along with its execution context, so cancelling
                    // the caller also cancels the retry.
                    takeFromWithExecutionContext(request)
                    attributes.put(AuthCircuitBreaker, Unit)
                }
                authProvider.addRequestHeaders(builder)
                execute(builder)
            }
        }
    }
}
