/*
 * Starts timed intervals for one fixed stat while the player is playing and stops them on pause,
 * then sends stats with parameters drawn from cached state. startIntervals wraps the constructor
 * stat in a one-element list for timingsManager. sendIntervalFinished notifies each store writer
 * with IntervalFinished. sendStat records the stat and final flag, then builds parameters and
 * sends. The private cached fields are read by provideCustomParams, which throws
 * IllegalStateException if called before any sendStat.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.IntervalsStatEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.TimingsManager

class HeartBeatStatHandler(
    private val timingsManager: TimingsManager,
    private val playerStatSender: PlayerStatSender,
    private val stat: PlayerStat,
) : StatHandler() {

    private var cachedVideoStat: PlayerStat by Delegates.notNull()
    private var cachedIsLastEvent: Boolean by Delegates.notNull()

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        if (event is PlayerSourceEvents.PlayPauseChanged) {
            if (event.isPlaying) startIntervals() else timingsManager.stop()
        }
    }

    private fun startIntervals() {
        scope.launch {
            timingsManager.startIntervals(listOf(stat))
        }
    }

    internal fun sendIntervalFinished() {
        storeWriterList.forEach { it.processEvent(IntervalsStatEvent.IntervalFinished) }
    }

    internal suspend fun sendStat(videoStat: PlayerStat, isLastEvent: Boolean = false) {
        cachedVideoStat = videoStat
        cachedIsLastEvent = isLastEvent
        playerStatSender.send(videoStat, getParams())
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // isLastEvent true gives final=1, and false gives final=0.
        val finalParam = if (cachedIsLastEvent) "1" else "0"
        params["final"] = finalParam
        params["event_name"] = cachedVideoStat.name ?: ""
        // Keys go in as final, event_name, timing params, then event params. A repeated key keeps
        // its first position in the LinkedHashMap but takes the later value.
        params.putAll(timingsManager.getParams())
        params.putAll(parametersStorage.getEventParams())
        return params
    }
}
