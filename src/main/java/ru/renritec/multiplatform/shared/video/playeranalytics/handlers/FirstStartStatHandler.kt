package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlin.properties.Delegates

import ru.renritec.multiplatform.shared.video.playeranalytics.getEventParamsLastValues
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Отвечает за отправку статистики прогресса проигрывания ролика.
 */
class FirstStartStatHandler : StatHandler() {
    /**
     * Отвечает за отправку статистики просмотра видео.
     */
    lateinit var playerStatSender: PlayerStatSender

    /**
     * Must be assigned before onProgressReachedDelay or provideCustomParams runs; reading it
     * earlier throws.
     */
    lateinit var stat: PlayerStat

    // Once set, further events are no longer processed.
    var watchTime: Int? by Delegates.observable<Int?>(null) { _, _, _ -> }

    val delay: Int by lazy { 30 }

    suspend fun onProgressReachedDelay() {
        // Set before sending, so events that arrive while the suspended send runs are already
        // skipped by processEvent.
        watchTime = delay
        playerStatSender.send(stat, getParams())
    }

    override fun processEvent(event: SourceEvent) {
        if (watchTime == null) {
            super.processEvent(event)
        }
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        return mutableMapOf(
            "final" to "1",
            "event_name" to (stat.name ?: ""),
        ).also {
            it += creationParameters
            // Added last, so stored last values overwrite same-named keys from creationParameters
            // and the fixed entries.
            it += parametersStorage.getEventParamsLastValues()
        }
    }

    companion object
}
