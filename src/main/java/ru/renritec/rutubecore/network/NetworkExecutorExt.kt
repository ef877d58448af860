/*
 * Turns the callback-based RtNetworkExecutor into coroutine calls. executeCancellableSuspended
 * starts a request and suspends until its listener fires, resuming with the response from either
 * onSuccess or onError, so errors arrive as values rather than exceptions. executeSuspended passes
 * false, so the request keeps running after coroutine cancellation, while executeAsFlow wraps a
 * cancellable call in a cold flow emitting one value.
 */
package ru.renritec.rutubecore.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

import ru.renritec.multiplatform.core.utils.coroutines.resumeIfActive
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

suspend fun <T : BaseResponse> RtNetworkExecutor.executeSuspended(request: BaseRequest<T>): T {
    return executeCancellableSuspended(request, false)
}

/**@param [cancellableRequest] true if request should be canceled when coroutine is canceled, false otherwise**/
suspend fun <T : BaseResponse> RtNetworkExecutor.executeCancellableSuspended(
    request: BaseRequest<T>,
    cancellableRequest: Boolean = true
): T = suspendCancellableCoroutine { continuation ->
    val requestId = execute(
        request,
        object : AbstractRequestListener<T>() {

            override fun onSuccess(successResponse: T) {
                resumeIfActive(continuation, successResponse)
            }

            override fun onError(response: T) {
                resumeIfActive(continuation, response)
            }
        }
    )

    // Registered after execute returns so requestId is known; when cancellableRequest is false,
    // cancellation only abandons the result.
    continuation.invokeOnCancellation {
        if ( cancellableRequest ) {
            this.cancelRequest(requestId)
        }
    }
}

fun <T : BaseResponse> RtNetworkExecutor.executeAsFlow(request: BaseRequest<T>): Flow<T> = flow {
    emit(executeCancellableSuspended(request))
}
