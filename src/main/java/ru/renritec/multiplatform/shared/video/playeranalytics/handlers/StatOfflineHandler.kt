/*
 * Handles offline stats: sendStat caches the stat and whether it is the last one, then sends it
 * with params from getParams. The provideCustomParams override reads that cache back as the final
 * and event_name entries and adds the stored event params. sendIntervalFinished pushes
 * IntervalFinished straight to each store writer, and processEvent keeps the base fan-out.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlin.properties.Delegates
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.IntervalsStatEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.TimingsManager

public class StatOfflineHandler : StatHandler() {

    public lateinit var playerStatSender: PlayerStatSender

    public lateinit var stats: List<PlayerStat>

    internal lateinit var timingsManager: TimingsManager

    private var cachedVideoStat: PlayerStat by Delegates.notNull()
    private var cachedIsLastEvent: Boolean by Delegates.notNull()

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event = event)
    }

    private fun sendIntervalFinished() {
        storeWriterList.forEach { storeWriter ->
            storeWriter.processEvent(IntervalsStatEvent.IntervalFinished)
        }
    }

    private suspend fun sendStat(videoStat: PlayerStat, isLastEvent: Boolean = false) {
        // Written before the send because getParams takes no arguments; reading either delegate
        // before its first assignment throws IllegalStateException.
        cachedVideoStat = videoStat
        cachedIsLastEvent = isLastEvent
        playerStatSender.send(videoStat, getParams())
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        val customParameters = mutableMapOf<String, String>()

        customParameters["final"] = if (cachedIsLastEvent) "1" else "0"
        customParameters["event_name"] = cachedVideoStat.name ?: ""
        customParameters.putAll(super.provideCustomParams())
        // Applied last, so any key it shares with final, event_name or the base params overwrites
        // them.
        customParameters.putAll(parametersStorage.getEventParams())

        return customParameters
    }
}
