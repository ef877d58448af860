/*
 * Reports the player's stat_end event by launching a coroutine in the given scope. That coroutine
 * sends the stat through the sender with no extra parameters.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Обработчик события stat_end от плеера
 */
internal class StatEndHandler(
    private val stat: PlayerStat,
    private val playerStatSender: PlayerStatSender,
) : AbstractStatEventHandler<PlayerEvent.StatEnd>(stat, playerStatSender) {

    /**
     * Returns at once; the send happens later in the launched coroutine.
     */
    override fun processEvent(scope: CoroutineScope) {
        scope.launch {
            playerStatSender.send(stat, provideCustomParams())
        }
    }

    /**
     * The empty map means the send carries no custom parameters.
     */
    override suspend fun provideCustomParams(): Map<String, String> = emptyMap()
}
