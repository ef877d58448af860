/*
 * Passes every event to StatHandler, then launches the no-argument processEvent on the first
 * PlayPauseChanged that reports playing.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Sends its stat once, when the video first plays.
 */
internal class StatStartHandler(
    val stat: PlayerStat,
    val playerStatSender: PlayerStatSender,
) : StatHandler() {
    /**
     * Set before the launch and never reset, so later play events send nothing, even ones that
     * arrive before the coroutine runs.
     */
    private var started = false

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        if (event is PlayerSourceEvents.PlayPauseChanged && event.isPlaying && !started) {
            started = true
            scope.launch { processEvent() }
        }
    }
}
