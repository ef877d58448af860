/*
 * Runs a once-per-second countdown on a coroutine launched in the given scope, reporting every
 * value to onTimerTicked on the timer dispatcher, including the starting one and zero. start
 * replaces any run in progress and stop cancels it. An atomic flag exposes whether a run is still
 * going.
 */
package ru.renritec.rupassauth.screen.core

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CountdownCoroutineTimer(
    private val scope: CoroutineScope,
    private val timerDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val onTimerTicked: (seconds: Int) -> Unit,
) {
    private var timerJob: Job? = null

    private val isRunningAtomic = AtomicBoolean(false)

    val isRunning: Boolean
        get() = isRunningAtomic.get()

    fun start(durationSec: Int) {
        // Cancels any earlier run; each run counts down its own value.
        timerJob?.cancel()
        isRunningAtomic.set(true)

        timerJob = scope.launch(timerDispatcher) {
            var remaining = durationSec
            // For start(3), the callback gets 3 at once, then 2, 1 and 0 a second apart; the flag
            // clears after 0.
            onTimerTicked(remaining)

            if (!isActive) return@launch
            // A zero or negative duration reports once and ends without waiting.
            if (remaining <= 0) {
                isRunningAtomic.set(false)

                return@launch
            }

            delay(TIMER_TICK_MS)

            // Ticks once per second until the countdown reaches zero or the scope is cancelled
            while (true) {
                remaining--
                onTimerTicked(remaining)

                if (!isActive) return@launch
                if (remaining <= 0) {
                    isRunningAtomic.set(false)

                    return@launch
                }
                delay(TIMER_TICK_MS)
            }
        }
    }

    fun stop() {
        timerJob?.cancel()
        isRunningAtomic.set(false)
    }

    companion object {
        private const val TIMER_TICK_MS = 1_000L
    }
}
