package ru.renritec.player.offline.utils

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

/**
 * The first tick comes after initialDelay. Each period starts after emit returns, so a slow
 * collector stretches the interval.
 */
internal fun tickerFlow(initialDelay: Long, period: Long): Flow<Unit> = flow {
    delay(initialDelay)
    while (currentCoroutineContext().isActive) {
        emit(Unit)
        delay(period)
    }
}
