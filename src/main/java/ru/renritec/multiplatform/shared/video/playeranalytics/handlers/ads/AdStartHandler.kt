/*
 * Sends a fixed ad statistic whenever an event arrives, ignoring the event's contents. The send
 * runs in a coroutine launched on the inherited scope.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers.ads

import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

internal class AdStartHandler : StatHandler() {

    /**
     * This and stat must both be assigned before the first event arrives. Otherwise the launched
     * coroutine throws when it reads them.
     */
    lateinit var playerStatSender: PlayerStatSender
    lateinit var stat: PlayerStat

    override fun processEvent(event: SourceEvent) {
        scope.launch {
            // The sender is read before getParams, which may suspend, while stat is read only
            // after getParams returns.
            val sender = playerStatSender
            val params = getParams()
            sender.send(stat, params)
        }
    }

    /**
     * When both maps share a key, map plus keeps the right-hand value, so event parameters
     * override creation parameters of the same name.
     */
    override suspend fun provideCustomParams(): Map<String, String> =
        creationParameters + parametersStorage.getEventParams()
}
