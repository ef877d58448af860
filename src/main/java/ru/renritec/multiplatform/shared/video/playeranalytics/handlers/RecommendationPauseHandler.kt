/*
 * Reports a pause on recommendations. processEvent launches a coroutine in the given scope. That
 * coroutine builds four parameters from the pause event and sends them along with the stat through
 * the sender.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Обработчик события паузы на рекомендациях
 */
internal class RecommendationPauseHandler(
    private val stat: PlayerStat,
    private val playerStatSender: PlayerStatSender,
) : AbstractStatEventHandler<PlayerEvent.RecommendationPause>(stat, playerStatSender) {

    /**
     * Returns without waiting; parameters are built and sent inside the launched coroutine.
     */
    override fun processEvent(scope: CoroutineScope) {
        scope.launch {
            playerStatSender.send(stat, provideCustomParams())
        }
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        // type and reason go in as they are, while lifeCycle and pauseCycle are turned into text
        // with toString.
        return mapOf(
            "rt_type" to event.type,
            "rt_reason" to event.reason,
            "rt_life_cycle" to event.lifeCycle.toString(),
            "rt_pause_cycle" to event.pauseCycle.toString(),
        )
    }
}
