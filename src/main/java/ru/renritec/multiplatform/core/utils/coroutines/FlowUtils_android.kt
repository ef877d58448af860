/*
 * Starts collecting a flow in a given scope and hands each value, or just a signal, to a
 * suspending block, returning the Job that can cancel it.
 */
package ru.renritec.multiplatform.core.utils.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

fun <T> Flow<T>.observe(scope: CoroutineScope, block: suspend (T) -> Unit): Job {
    return onEach(block).launchIn(scope)
}

/**
 * The emitted value is discarded; block runs once per emission.
 */
fun <T> Flow<T>.observeAsTrigger(scope: CoroutineScope, block: suspend () -> Unit): Job {
    return onEach { block() }.launchIn(scope)
}

private fun <T> onEachInDispatcher(
    dispatcher: CoroutineDispatcher,
    block: suspend (T) -> Unit
): suspend (T) -> Unit = { data ->
    withContext(dispatcher) {
        block(data)
    }
}
