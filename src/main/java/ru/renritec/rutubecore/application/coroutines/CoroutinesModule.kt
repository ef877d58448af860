/*
 * Builds the dispatcher provider and an application coroutine scope that runs on its main
 * dispatcher.
 */
package ru.renritec.rutubecore.application.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import ru.renritec.core.coroutines.DispatchersProvider

class CoroutinesModule {

    fun provideDispatchers(): DispatchersProvider {
        return DispatchersProvider.create()
    }

    fun provideApplicationCoroutineScope(
        dispatchers: DispatchersProvider,
    ): CoroutineScope {
        // The supervisor job lets one child coroutine fail without cancelling the scope or its
        // sibling coroutines.
        return CoroutineScope(SupervisorJob() + dispatchers.main)
    }
}
