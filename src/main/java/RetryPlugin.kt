import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.multiplatform.core.networkclient.plugins.retry.config.RetryConfig
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

/**
 * Plugin whose retry decisions are looked up from a list of retry configs.
 */
class RetryPlugin : NetworkClientPlugin<Nothing> {

    // Retry predicate: takes the failure cause and the attempt number and looks up the matching config.
    private fun retryWithConfigs(
        retryConfigs: List<RetryConfig>,
    ): suspend FlowCollector<Any>.(Throwable, Long) -> Boolean = { e, _ ->
        matchRetryConfig(e, retryConfigs)
        false
    }

    private fun matchRetryConfig(e: Throwable, retryConfigs: List<RetryConfig>): RetryConfig =
        throw NullPointerException()
}
