/*
 * Reports player statistics. Play and pause changes are forwarded as flags to each interval
 * writer, and sendStat hands a stat plus parameters to the sender. sendStat caches the stat and
 * its final flag first, and provideCustomParams reads those caches, so reading them before any
 * sendStat throws IllegalStateException. The stat, sender and timings manager are lateinit and
 * must be assigned before use.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.IntervalsStatEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.TimingsManager

internal class StatEventStatHandler : StatHandler() {
    lateinit var stat: PlayerStat
    lateinit var playerStatSender: PlayerStatSender
    lateinit var timingsManager: TimingsManager
    private var cachedIsLastEvent: Boolean by Delegates.notNull()
    private var cachedVideoStat: PlayerStat by Delegates.notNull()

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        when (event) {
            is PlayerSourceEvents.PlayPauseChanged -> {
                // The flag passed to writers is the inverse of isPlaying: a playing event sends
                // false, a paused one sends true.
                val isPaused = event.isPlaying.not()
                storeWriterList.forEach {
                    it.processEvent(IntervalsStatEvent.IntervalsStatEnableChanged(isPaused))
                }
            }
        }
    }

    override suspend fun provideCustomParams(): MutableMap<String, String> {
        val customParams = mutableMapOf<String, String>()
        // "final" is encoded as "1" or "0", and a null stat name becomes an empty string.
        customParams["final"] = if (cachedIsLastEvent) "1" else "0"
        customParams["event_name"] = cachedVideoStat.name ?: ""
        // Later putAll calls overwrite earlier keys, so timing and event parameters win over
        // "final" or "event_name" on a key clash.
        customParams.putAll(timingsManager.getParams())
        customParams.putAll(parametersStorage.getEventParams())
        return customParams
    }

    fun sendIntervalFinished() {
        storeWriterList.forEach {
            it.processEvent(IntervalsStatEvent.IntervalFinished)
        }
    }

    suspend fun sendStat(videoStat: PlayerStat, isLastEvent: Boolean = false, ) {
        cachedVideoStat = videoStat
        cachedIsLastEvent = isLastEvent
        playerStatSender.send(videoStat, getParams())
    }

    // Starts interval timings for the current stat in the given scope.
    fun startIntervals(scope: CoroutineScope) {
        // The stat is read when the coroutine runs, not when startIntervals is called.
        scope.launch {
            timingsManager.startIntervals(listOf(stat))
        }
    }
}
