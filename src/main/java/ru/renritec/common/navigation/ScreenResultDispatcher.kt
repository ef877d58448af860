/*
 * Passes screen results between screens through one shared process-wide flow. A screen calls
 * dispatchResult, which emits on the main dispatcher. Every observer registered through observe or
 * collecting getResult receives it, and each result carries an identifier for matching.
 */
package ru.renritec.common.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

interface ScreenResultDispatcher {

    interface Result : ScreenTransactionIdentifier {
        val success: Boolean
    }

    fun dispatchResult(result: Result)

    fun getResult(): Flow<Result>

    fun observe(scope: CoroutineScope, observer: (Result) -> Unit)

    companion object {

        // The flow has no replay and no buffer. A result emitted while nobody collects is dropped,
        // so the receiving screen must observe before the result is sent.
        val _dispatcher = object : ScreenResultDispatcher {

            private val dispatchEvent = MutableSharedFlow<Result>()
            private val dispatcherScope =
                CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

            // Emission runs in the dispatcher's own supervisor scope. The caller returns at once,
            // and a failing emission does not cancel later ones.
            override fun dispatchResult(result: Result) {
                dispatcherScope.launch {
                    dispatchEvent.emit(result)
                }
            }

            override fun getResult(): Flow<Result> = dispatchEvent.asSharedFlow()

            // Collection lives as long as the given scope. Cancelling the scope unsubscribes the
            // observer.
            override fun observe(scope: CoroutineScope, observer: (Result) -> Unit) {
                dispatchEvent
                    .onEach(observer)
                    .launchIn(scope)
            }
        }

        fun getInstance() = _dispatcher
    }
}
