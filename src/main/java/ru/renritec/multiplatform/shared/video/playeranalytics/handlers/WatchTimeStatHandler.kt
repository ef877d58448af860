/*
 * Passes player events to the base handler, starts timing intervals for the configured stat
 * whenever playback starts, and sends a stat on request. sendStat caches the stat and the
 * last-event flag, and provideCustomParams reads them back as the final and event_name params.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.IntervalsStatEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.TimingsManager

class WatchTimeStatHandler : StatHandler() {

    /**
     * These lateinit dependencies must be assigned before processEvent or sendStat uses them,
     * otherwise reading them throws.
     */
    lateinit var playerStatSender: PlayerStatSender
    lateinit var stat: PlayerStat
    lateinit var timingsManager: TimingsManager

    /**
     * Delegates.notNull throws IllegalStateException if this is read before the first sendStat
     * assigns it.
     */
    private var cachedVideoStat: PlayerStat by Delegates.notNull()

    private var cachedIsLastEvent: Boolean by Delegates.notNull()

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        // Only a switch into playing starts intervals; pause events go only to the base handler.
        if (event is PlayerSourceEvents.PlayPauseChanged && event.isPlaying) {
            startIntervals()
        }
    }

    /**
     * Создание таймингов воспроизведения.
     */
    private fun startIntervals() {
        scope.launch {
            timingsManager.startIntervals(listOf(stat))
        }
    }

    fun sendIntervalFinished() {
        storeWriterList.forEach {
            it.processEvent(IntervalsStatEvent.IntervalFinished)
        }
    }

    internal suspend fun sendStat(videoStat: PlayerStat, isLastEvent: Boolean = false) {
        cachedVideoStat = videoStat
        cachedIsLastEvent = isLastEvent
        playerStatSender.send(videoStat, getParams())
    }

    @Suppress("SpellCheckingInspection")
    override suspend fun provideCustomParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        // Later putAll calls overwrite keys of the same name, so creationParameters can replace
        // final or event_name, and event params replace both. A null stat name becomes an empty
        // string.
        params["final"] = if (cachedIsLastEvent) "1" else "0"
        params[STAT_EVENT_NAME] = cachedVideoStat.name ?: ""
        params.putAll(creationParameters)
        params.putAll(parametersStorage.getEventParams())
        return params
    }

    internal companion object {
        const val STAT_EVENT_NAME = "event_name"
    }

}
