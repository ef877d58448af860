/*
 * Reports the configured ad error stat for each incoming event. After the base handler processes
 * the event, a coroutine sends the stat with params taken from creation and event parameters.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers.ads

import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

class AdErrorHandler : StatHandler() {

    lateinit var playerStatSender: PlayerStatSender
    lateinit var stat: PlayerStat

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        // No event type is filtered out, so every processEvent call launches one send.
        scope.launch {
            playerStatSender.send(stat, getParams())
        }
    }

    @Suppress("SpellCheckingInspection")
    override suspend fun provideCustomParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params.putAll(creationParameters)
        // Event params go in last, so they overwrite creation parameters that share a key.
        params.putAll(parametersStorage.getEventParams())
        return params
    }

}
