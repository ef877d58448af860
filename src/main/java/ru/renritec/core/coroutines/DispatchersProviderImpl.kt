/*
 * Maps each provider property directly to the matching kotlinx Dispatchers singleton, so every
 * instance hands out the same shared dispatchers.
 */
package ru.renritec.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class DispatchersProviderImpl : DispatchersProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
    private val default: CoroutineDispatcher = Dispatchers.Default
    override val main: CoroutineDispatcher = Dispatchers.Main
    /**
     * Skips re-dispatching when the caller is already on the main thread.
     */
    override val mainImmediate: CoroutineDispatcher = Dispatchers.Main.immediate
}
