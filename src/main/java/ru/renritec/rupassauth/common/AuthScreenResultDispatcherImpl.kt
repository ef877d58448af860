/*
 * Broadcasts sign-in screen results to every collector of one shared flow, without suspending or
 * blocking the screen that sends them.
 */
package ru.renritec.rupassauth.common

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class AuthScreenResultDispatcherImpl : AuthScreenResultDispatcher {

    /**
     * No replay and one extra slot: a result emitted while nobody collects is lost, and a slow
     * collector keeps only the newest.
     */
    private val events = MutableSharedFlow<AuthScreenResultDispatcher.Result>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val resultDispatcherEvent: SharedFlow<AuthScreenResultDispatcher.Result> = events.asSharedFlow()

    override fun dispatchResult(result: AuthScreenResultDispatcher.Result) {
        // With DROP_OLDEST tryEmit cannot fail, so its Boolean result is ignored.
        events.tryEmit(result)
    }
}
