/*
 * Passes each event to StatHandler, then sends the load stat when the event is VideoLoaded.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.PlayerSourceEvents
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Sends its stat when the video is loaded.
 */
internal class StatLoadHandler(
    val stat: PlayerStat,
    val playerStatSender: PlayerStatSender,
) : StatHandler() {
    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        // The send runs in a launched coroutine, so processEvent returns without waiting. Every
        // VideoLoaded event sends again, since nothing limits it to once.
        if (event is PlayerSourceEvents.VideoLoaded) scope.launch { sendLoadStat() }
    }
}
