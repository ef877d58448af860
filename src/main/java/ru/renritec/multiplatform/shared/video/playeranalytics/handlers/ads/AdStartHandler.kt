package ru.renritec.multiplatform.shared.video.playeranalytics.handlers.ads

import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.handlers.StatHandler

internal class AdStartHandler : StatHandler() {
    override fun processEvent(event: SourceEvent) {
        // Sending runs in scope, so processEvent returns at once and the params are read when the
        // coroutine runs.
        scope.launch {
            val sender = playerStatSender
            val params = getParams()
            sender.send(stat, params)
        }
    }

    private suspend fun provideCustomParams() : Any? {
        TODO()
    }
}
