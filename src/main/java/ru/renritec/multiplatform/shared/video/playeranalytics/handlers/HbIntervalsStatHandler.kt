/*
 * Starts or stops timed intervals over a list of stats as playback starts or pauses, and sends
 * stats with parameters built from cached state. processEvent starts timingsManager on play and
 * stops it otherwise. sendIntervalFinished passes an IntervalFinished event to each store writer.
 * sendStat stores the stat and final flag before it builds the parameters and sends.
 * provideCustomParams reads those stored values.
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

class HbIntervalsStatHandler(
    private val timingsManager: TimingsManager,
    private val playerStatSender: PlayerStatSender,
    private val stats: List<PlayerStat>,
) : StatHandler() {

    /**
     * sendStat sets this. Delegates.notNull throws IllegalStateException if the field is read
     * before the first assignment.
     */
    var cachedVideoStat: PlayerStat by Delegates.notNull()
    var cachedIsLastEvent: Boolean by Delegates.notNull()

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        if (event is PlayerSourceEvents.PlayPauseChanged) {
            // stop() runs at once, but startIntervals only launches a coroutine, so the timings
            // start later.
            if (event.isPlaying) startIntervals() else timingsManager.stop()
        }
    }

    private fun startIntervals() {
        scope.launch {
            timingsManager.startIntervals(stats)
        }
    }

    fun sendIntervalFinished() {
        storeWriterList.forEach { it.processEvent(IntervalsStatEvent.IntervalFinished) }
    }

    suspend fun sendStat(videoStat: PlayerStat, isLastEvent: Boolean = false) {
        cachedVideoStat = videoStat
        cachedIsLastEvent = isLastEvent
        playerStatSender.send(videoStat, getParams())
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        val finalParam = if (cachedIsLastEvent) "1" else "0"
        params["final"] = finalParam
        params["event_name"] = cachedVideoStat.name ?: ""
        // Later putAll calls overwrite earlier keys, so timing or event params can replace final
        // or event_name.
        params.putAll(timingsManager.getParams())
        params.putAll(parametersStorage.getEventParams())
        return params
    }
}
