/*
 * Turns executor retry notifications into a Flow. A listener registered on the executor forwards
 * each TryLaterInfo, and closing the flow unregisters it.
 */
package ru.renritec.rutubeapi.network.executor

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Поток событий повторных запросов; первым приходит пустой TryLaterInfo
 * */

fun RtNetworkExecutor.observeOnTryLaterRequests(): Flow<TryLaterInfo> = callbackFlow {
    // Seeds the flow with an empty zero-count entry, so collectors get a value at once.
    send(TryLaterInfo(null, 0, null))
    val listener = object : IRtNetworkExecutorListener {
        override fun onTryLater(tryLaterInfo: TryLaterInfo) {
            // Uses trySend because this callback cannot suspend; an event the channel cannot
            // accept is dropped.
            trySend(tryLaterInfo)
        }
    }
    addListener(listener)

    awaitClose {
        removeListener(listener)
    }
}

interface IRtNetworkExecutorListener {
    fun onTryLater(tryLaterInfo: TryLaterInfo)

    /**
     * By default, packs the three values into a TryLaterInfo and passes it to onTryLater.
     */
    fun onTryLaterRequestsCountChanged(url: String?, count: Int, responseCode: Int?) =
        onTryLater(TryLaterInfo(url, count, responseCode))
}
