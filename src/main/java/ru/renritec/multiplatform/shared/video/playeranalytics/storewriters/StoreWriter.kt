package ru.renritec.multiplatform.shared.video.playeranalytics.storewriters

import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParametersStorage

/**
 * Writes what the events tell into the handler's parameter storage.
 */
abstract class StoreWriter {
    lateinit var parametersStorage: StatParametersStorage

    abstract fun processEvent(event: SourceEvent)

    open fun onCleared() {}
}
