import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.retryWhen
import ru.renritec.multiplatform.core.networkclient.plugins.retry.config.RetryConfig
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

/**
 * Plugin whose retry decisions are looked up from a list of retry configs.
 */
class RetryPlugin(private val retryConfigs: List<RetryConfig> = emptyList()) : NetworkClientPlugin<Nothing> {

    @Suppress("UNCHECKED_CAST")
    override fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>,
    ): Flow<HttpResponse> =
        requestChain(requestBuilder).retryWhen(retryWithConfigs(retryConfigs)) as Flow<HttpResponse>

    // Retry predicate: takes the failure cause and the attempt number and looks up the matching config.
    private fun retryWithConfigs(
        retryConfigs: List<RetryConfig>,
    ): suspend FlowCollector<Any>.(Throwable, Long) -> Boolean = { e, attempt ->
        val config = matchRetryConfig(e, retryConfigs)
        (attempt < config.maxRetries).also { if (it) delay(config.delayMillis) }
    }

    // A failure that no config matches is not retried: it is thrown on.
    private fun matchRetryConfig(e: Throwable, retryConfigs: List<RetryConfig>): RetryConfig =
        retryConfigs.firstOrNull { it.matches(e) } ?: throw e
}
