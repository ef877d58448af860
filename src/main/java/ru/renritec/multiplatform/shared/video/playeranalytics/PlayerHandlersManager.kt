/*
 * Holds the analytics handlers for the current video and passes every source event to them. On
 * VideoLoaded or VideoPlayedAgain, processEvent sends the event to the old handlers and then runs
 * clearHandlers. It then builds new handlers from the event's options with createHandlers and
 * sends the same event to them. Heartbeat and watchtime handlers each get their own TimingsManager
 * in timingsScope. Its callback sends the stat and then marks the interval finished. Cancelling
 * that scope on clear stops the previous video's timings.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.HeartBeatStatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatLoadHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatStartHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.WatchTimeStatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParametersStorage
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.TimingsManager

internal class PlayerHandlersManager(private val playerStatSender: PlayerStatSender) {

    /**
     * Kept in the order the stats appear in the options. createHandlers only appends, so calling
     * it without clearHandlers first leaves old handlers next to new ones.
     */
    var handlersList: MutableList<StatHandler> = mutableListOf()

    /**
     * Where the handlers' timings run; cancelled with the handlers.
     */
    private var timingsScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun processEvent(event: SourceEvent) {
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
        // Only the two reload events get here, so each of them reaches two sets of handlers: the
        // old set before clearing and the new set after.
        handlersList.forEach { it.processEvent(event) }
    }

    /**
     * A handler for each stat of the options that one sends (by the stat's name, as the API names
     * them); each keeps its own parameters.
     */
    suspend fun createHandlers(stats: List<PlayerStat>?) {
        // A null options list creates no handlers. A name other than the four listed is skipped,
        // and the loop goes on.
        stats?.forEach { stat ->
            val handler = when (stat.name) {
                "load" -> StatLoadHandler(stat, playerStatSender)
                "start" -> StatStartHandler(stat, playerStatSender)
                "heartbeat" -> TimingsManager(timingsScope).let { timings ->
                    HeartBeatStatHandler(timings, playerStatSender, stat).also { handler ->
                        timings.onTiming = { stat, isLast -> handler.sendStat(stat, isLast); handler.sendIntervalFinished() }
                    }
                }
                "watchtime" -> WatchTimeStatHandler().also { handler ->
                    handler.playerStatSender = playerStatSender
                    handler.stat = stat
                    handler.timingsManager = TimingsManager(timingsScope).apply {
                        onTiming = { stat, isLast -> handler.sendStat(stat, isLast); handler.sendIntervalFinished() }
                    }
                }
                else -> return@forEach
            }
            handler.storeWriterList = emptyList()
            handler.parametersStorage = StatParametersStorage()
            handlersList += handler
        }
    }

    fun clearHandlers() {
        handlersList.forEach { it.onCleared() }
        handlersList.clear()
        timingsScope.cancel()
        // A cancelled scope cannot start new coroutines, so a fresh one is needed for the timings
        // of the handlers built next.
        timingsScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
