/*
 * Turns the stat in option into a cold flow that reads its count, start and delay (seconds, null
 * as 0) only when collected, so option must be set before then. The subclass's processTimings
 * emits the stat, and suspendUntilResumed polls isResumed every 250 ms.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

/**
 * Emits [option] at its timings: first after its start, then every delay (seconds), count times;
 * waiting stops while paused.
 */
abstract class TimingsProcessor {
    lateinit var option: PlayerStat

    val isResumed = AtomicBoolean(true)

    fun process(): Flow<PlayerStat> = flow {
        // Seconds become milliseconds, e.g. a start of 1.5 gives 1500.
        processTimings(
            count = option.count?.toLong() ?: 0,
            initialDelay = ((option.start ?: 0f) * 1000).toLong(),
            delayBetweenEvent = ((option.delay ?: 0f) * 1000).toLong(),
        )
    }

    suspend fun suspendUntilResumed() {
        while (!isResumed.get()) delay(250)
    }

    abstract suspend fun FlowCollector<PlayerStat>.processTimings(
        count: Long,
        initialDelay: Long,
        delayBetweenEvent: Long
    )
}
