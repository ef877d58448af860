package ru.renritec.videouploader.info.data.utils

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

/**
 * Runs the request and suspends until its response; cancelling the caller cancels the request.
 */
internal suspend fun <E : BaseResponse, T : BaseRequest<E>> RtNetworkExecutor.executeSuspended(request: T): E =
    suspendCancellableCoroutine { continuation ->
        val requestId = execute(request) { response -> continuation.resume(response) }
        continuation.invokeOnCancellation { cancelRequest(requestId) }
    }
