/*
 * Emits option forever, first after initialDelay and then every delayBetweenEvent, ignoring count.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

internal class RepeatInfiniteProcessor : TimingsProcessor() {
    override suspend fun FlowCollector<PlayerStat>.processTimings(
        count: Long,
        initialDelay: Long,
        delayBetweenEvent: Long
    ) {
        var skipEvent = true
        while (true) {
            // Only the first wait uses initialDelay; after a pause, the next wait is a full
            // delayBetweenEvent, even if it was the initial wait that was cut short.
            val currentDelay = if (skipEvent) {
                skipEvent = false
                initialDelay
            } else {
                delayBetweenEvent
            }
            val sent = delayWithEndCheck(currentDelay) { !isResumed.get() }
            if (sent) {
                emit(option)
            }
        }
    }

    suspend fun delayWithEndCheck(
        durationMs: Long,
        verificationStepMs: Long = 250,
        pauseCondition: () -> Boolean
    ): Boolean {
        // Integer division: 1000 ms gives 4 checks of 250 ms, 900 ms gives 3, and under 250 ms
        // gives none, so it returns true at once.
        val steps = durationMs / verificationStepMs
        for (index in 0 until steps) {
            delay(verificationStepMs)
            if (pauseCondition()) {
                suspendUntilResumed()
                return false
            }
        }
        return true
    }
}
