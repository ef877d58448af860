/*
 * Connects per-request authorization choices to the Ktor auth plugin. createConfig builds and
 * stores the Config, which installKtorPlugin then reads to register the child and parent providers
 * with KtorAuthPlugin. For that reason createConfig must run first, or the notNull delegate
 * throws. For each request, intercept resolves an AuthConfig and, when it asks to skip
 * authorization, marks the request before passing it down the chain.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.auth

import io.ktor.client.HttpClientConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations.getAuthorizationConfigFromAnnotations
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthConfig
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthProviderType
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthConfigAttributeKey
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.getAuthorizationConfig
import ru.renritec.multiplatform.core.networkclient.plugins.auth.ktor.KtorAuthPlugin
import ru.renritec.multiplatform.core.networkclient.plugins.auth.ktor.KtorAuthProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin
import kotlin.properties.Delegates

public class NetworkClientAuthPlugin : NetworkClientPlugin<NetworkClientAuthPlugin.Config> {
    /**
     * Set only by createConfig; reading it before then throws IllegalStateException.
     */
    private var pluginConfig by Delegates.notNull<Config>()

    override fun createConfig(): Config {
        return Config().also { pluginConfig = it }
    }

    override fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>
    ): Flow<HttpResponse> {
        // The order is the annotation config, then a config already in the attributes, then the
        // default. Only the default is written back into the attributes, because also binds to the
        // last elvis operand.
        val authConfig = requestBuilder
            .getAuthorizationConfigFromAnnotations()
            ?: requestBuilder.getAuthorizationConfig()
            ?: pluginConfig.defaultAuthConfig
                .also { authConfig ->
                    requestBuilder.attributes.put(AuthConfigAttributeKey, authConfig)
                }

        if (authConfig.skipAuthorization) {
            // Only the key's presence matters here, so Unit is stored.
            requestBuilder.attributes.put(KtorAuthPlugin.AuthCircuitBreaker, Unit)
        }
        return super.intercept(requestBuilder, requestChain)
    }

    override fun installKtorPlugin(
        httpClientConfig: HttpClientConfig<*>,
        configBuilder: Config.() -> Unit
    ) {
        // When both are present, the child is registered before the parent.
        httpClientConfig.install(KtorAuthPlugin) {
            pluginConfig.childAuthProvider?.let {
                addAuthProvider(it)
            }
            pluginConfig.parentAuthProvider?.let {
                addAuthProvider(it)
            }
        }
    }


    public class Config {
        internal var childAuthProvider: KtorAuthProvider? = null

        internal var parentAuthProvider: KtorAuthProvider? = null

        internal val defaultAuthConfig = AuthConfig()

        public fun installParentAuthProvider(authProvider: AuthProvider) {
            parentAuthProvider = authProvider.createKtorAuthProvider(AuthProviderType.PARENT)
        }
    }
}
