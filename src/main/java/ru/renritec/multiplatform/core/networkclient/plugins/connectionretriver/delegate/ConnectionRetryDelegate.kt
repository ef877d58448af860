package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.delegate

import io.ktor.client.request.HttpRequestBuilder
import java.io.IOException
import kotlinx.coroutines.flow.*
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.ConnectionFailedRequestInfo
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.isInternetConnectionException

internal class ConnectionRetryDelegate {

    /**
     * contains requests, which must be fired again on retry event
     */
    private val pendingFailedRequests = MutableStateFlow(listOf<Pair<Flow<*>, ConnectionFailedRequestInfo>>())

    /**
     * specific retry event to retry only failed requests
     */
    private val connectionRetryEvent = MutableSharedFlow<Unit>()

    private fun findInPendingRequests(requestFlow: Flow<*>) = pendingFailedRequests.value.find { it.first == requestFlow }

    fun observeOnFailedRequests(): Flow<List<ConnectionFailedRequestInfo>> = pendingFailedRequests.map { requestInfoList ->
        requestInfoList.map { it.second }
    }

    /**
     * Implements pattern with pending network request.
     */
    fun <T> wrapRequestFlow(
        requestFlow: Flow<T>,
        requestBuilder: HttpRequestBuilder,
        isSilent: Boolean
    ): Flow<T> {
        return merge(flowOf(Unit), connectionRetryEvent)
            .filter { findInPendingRequests(requestFlow) == null }
            .flatMapConcat {
                requestFlow
                    .map<T, Result<T>?> { response -> Result.success(response) }
                    // A null marker signals that the request finished without error.
                    .onCompletion { cause -> if (cause == null) emit(null) }
                    .catch { exception ->
                        if (exception.isInternetConnectionException().not()) {
                            // Only connection errors are held for retry. Any other error ends the
                            // returned flow.
                            throw exception
                        }
                        addToPendingRequests(requestFlow, requestBuilder, exception as IOException, isSilent)
                        // Emitting the failure instead of completing keeps the wrapper alive to
                        // wait for a retry event. The step below drops the failure.
                        emit(Result.failure(exception))
                    }
            }
            .transformWhile { result ->
                if (result != null && result.isSuccess) emit(result.getOrThrow())
                result != null
            }
            .onCompletion { removeFromPendingRequests(requestFlow) }
    }

    /**
     * On this event all previously failed requests will be started from scratch
     */
    suspend fun retryFailedRequests() {
        // Does nothing when no request is pending, so no retry event is sent.
        if (pendingFailedRequests.value.isNotEmpty()) {
            // Clearing before emitting lets the filter below pass, so every previously failed flow
            // re-runs on this event.
            pendingFailedRequests.updateAndGet { listOf() }
            connectionRetryEvent.emit(Unit)
        }
    }

    private fun addToPendingRequests(
        requestFlow: Flow<*>,
        requestBuilder: HttpRequestBuilder,
        ioException: IOException,
        isSilentRequest: Boolean
    ) {
        pendingFailedRequests.update {
            it.toMutableList().apply {
                add(requestFlow to ConnectionFailedRequestInfo(
                    request = requestBuilder,
                    isSilentRequest = isSilentRequest,
                    connectionException = ioException,
                ))
            }
        }
    }

    private fun removeFromPendingRequests(requestFlow: Flow<*>) {
        pendingFailedRequests.update {
            it.toMutableList().apply {
                // This looks up the current state value, not `it`. Matching is by flow equality.
                findInPendingRequests(requestFlow)?.let {
                    remove(it)
                }
            }
        }
    }
}
