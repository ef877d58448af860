/*
 * Reports a zoom event. processEvent starts a coroutine in the caller's scope. That coroutine
 * builds four string parameters from the event held by the base class and passes them, with the
 * stat, to the sender.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Обработчик события зума
 */
internal class PlayerZoomHandler(
    private val stat: PlayerStat,
    private val playerStatSender: PlayerStatSender,
) : AbstractStatEventHandler<PlayerEvent.Zoom>(stat, playerStatSender) {

    /**
     * Returns as soon as the coroutine is launched, so the send runs later in the given scope.
     */
    override fun processEvent(scope: CoroutineScope) {
        scope.launch {
            playerStatSender.send(stat, provideCustomParams())
        }
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        // Each field is turned into text with toString because the map holds only strings.
        return mapOf(
            "rt_new_x" to event.newX.toString(),
            "rt_new_y" to event.newY.toString(),
            "rt_width" to event.width.toString(),
            "rt_height" to event.height.toString()
        )
    }
}
