/*
 * Sends the configured ad stat for each incoming event. After the base handler processes the
 * event, a coroutine sends the stat with params built from creation and event parameters.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers.ads

import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParams
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatHandler
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

class AdSendHandler : StatHandler() {

    lateinit var playerStatSender: PlayerStatSender
    lateinit var stat: PlayerStat

    override fun processEvent(event: SourceEvent) {
        super.processEvent(event)
        // Any event type triggers a send, so each processEvent call launches one coroutine.
        scope.launch {
            playerStatSender.send(stat, getParams())
        }
    }

    @Suppress("SpellCheckingInspection")
    override suspend fun provideCustomParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params.putAll(creationParameters)
        // Event params are merged last and win over creation parameters with the same key.
        params.putAll(parametersStorage.getEventParams())
        return params
    }

}
