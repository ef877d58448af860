package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Sends [stat] for each player event of type [E], with the params that event gives.
 */
internal abstract class AbstractStatEventHandler<E : PlayerEvent>(
    private val stat: PlayerStat,
    private val playerStatSender: PlayerStatSender,
) {
    lateinit var event: E

    fun processEvent(event: E, scope: CoroutineScope) {
        this.event = event
        processEvent(scope)
    }

    abstract fun processEvent(scope: CoroutineScope)

    abstract suspend fun provideCustomParams(): Map<String, String>
}
