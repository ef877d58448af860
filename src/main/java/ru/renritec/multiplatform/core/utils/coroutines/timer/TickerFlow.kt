/*
 * Cold flow that emits Unit indefinitely until its collector is cancelled.
 */
package ru.renritec.multiplatform.core.utils.coroutines.timer

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits every [period], the first time after [initialDelay].
 */
fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
    delay(initialDelay)
    while (true) {
        emit(Unit)
        // The period starts after each emit returns, so a slow collector stretches the gap between
        // ticks.
        delay(period)
    }
}
