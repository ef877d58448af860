/*
 * Exposes the coroutine dispatchers callers should use, and create() returns the implementation
 * backed by Dispatchers.
 */
package ru.renritec.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchersProvider {
    companion object {
        fun create(): DispatchersProvider = DispatchersProviderImpl()
    }

    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val mainImmediate: CoroutineDispatcher
}
