package ru.renritec.multiplatform.shared.video.playeranalytics

import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

internal class PlayerHandlersManager {

    /**
     * Must be assigned before processEvent or clearHandlers runs, or access throws.
     */
    lateinit var handlersList: MutableList<StatHandler>

    suspend fun processEvent(event: SourceEvent) {
        // Every event reaches the current handlers first, so the outgoing set also sees reload
        // events.
        handlersList.forEach { it.processEvent(event) }
        when (event) {
            is PlayerSourceEvents.VideoLoaded -> {
                clearHandlers()
                createHandlers(event.options)
            }

            is PlayerSourceEvents.VideoPlayedAgain -> {
                clearHandlers()
                createHandlers(event.options)
            }

            else -> return
        }
        // Only reload events get here, and the rebuilt set receives them a second time.
        handlersList.forEach { it.processEvent(event) }
    }

    suspend fun createHandlers(stats: List<PlayerStat>?) {
        if (stats != null) {
            // No handler source is available here, so creating handlers for any stats fails
            throw NullPointerException()
        }
    }

    fun clearHandlers() {
        handlersList.forEach { it.onCleared() }
        handlersList.clear()
    }
}
