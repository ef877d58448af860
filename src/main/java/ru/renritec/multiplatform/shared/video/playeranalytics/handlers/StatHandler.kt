/*
 * Base for player stat handlers: each incoming event is passed to every store writer in
 * storeWriterList, and getParams builds the map sent with a stat from provideCustomParams, which
 * subclasses override. Clearing runs each writer's own onCleared first and then cancels the
 * handler's coroutine scope.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParametersStorage
import ru.renritec.multiplatform.shared.video.playeranalytics.storewriters.StoreWriter

public abstract class StatHandler {

    public open fun processEvent(event: SourceEvent) {
        storeWriterList.forEach { storeWriter ->
            storeWriter.processEvent(event)
        }
    }

    public open fun onCleared() {
        storeWriterList.forEach { storeWriter ->
            storeWriter.onCleared()
        }
        // Runs after the writers are cleared; coroutines still running in scope are cancelled, and
        // anything launched in it afterwards does not run.
        scope.cancel()
    }

    /**
     * Where the handler sends its stats; cancelled by onCleared.
     */
    public val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * The params the handler was created with, sent with each of its stats.
     */
    public var creationParameters: Map<String, String> = emptyMap()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * processEvent and onCleared need it set first.
     */
    public lateinit var storeWriterList: List<StoreWriter>

    public lateinit var parametersStorage: StatParametersStorage

    public open suspend fun provideCustomParams(): Map<String, String> = emptyMap()
    public suspend fun getParams(): Map<String, String> {
        val resultMap = mutableMapOf<String, String>()

        // The lock is shared by all handlers
        mutex.withLock {
            resultMap.putAll(provideCustomParams())
        }

        return resultMap
    }

    public companion object {

        private val mutex = Mutex()
    }
}
