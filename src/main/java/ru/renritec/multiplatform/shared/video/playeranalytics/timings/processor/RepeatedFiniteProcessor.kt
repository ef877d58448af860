/*
 * Emits option count times, the first after initialDelay and the rest after delayBetweenEvent; a
 * count of 0 emits nothing.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

internal class RepeatedFiniteProcessor : TimingsProcessor() {
    override suspend fun FlowCollector<PlayerStat>.processTimings(
        count: Long,
        initialDelay: Long,
        delayBetweenEvent: Long
    ) {
        for (index in 0 until count) {
            val currentDelay = if (index == 0L) {
                initialDelay
            } else {
                delayBetweenEvent
            }
            // After a pause the same event is waited for again
            do {
                // A pause at a 250 ms check waits in suspendUntilResumed and returns false, so the
                // do-while restarts the same delay; the last event (index count - 1) never pauses,
                // so with count 3, index 2 is sent after its full wait.
                val sent = delayWithEndCheck(currentDelay) { !isResumed.get() && index != count - 1 }
                if (sent) {
                    emit(option)
                }
            } while (!sent)
        }
    }

    private suspend fun delayWithEndCheck(
        durationMs: Long,
        verificationStepMs: Long = 250,
        pauseCondition: () -> Boolean,
    ): Boolean {
        // 900 ms gives 3 checks, 750 ms in all.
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
