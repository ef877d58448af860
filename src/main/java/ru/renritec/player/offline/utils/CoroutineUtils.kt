package ru.renritec.player.offline.utils

import android.app.ActivityManager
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

/**
 * Suspends until the app is in the foreground: a foreground download service may only be started
 * from there (checked every half second).
 */
internal suspend fun awaitResumeToApplication() {
    val info = ActivityManager.RunningAppProcessInfo()
    while (true) {
        ActivityManager.getMyMemoryState(info)
        if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return
        delay(500)
    }
}
