package ru.renritec.multiplatform.core.utils.coroutines.timer.api

import kotlinx.coroutines.flow.Flow

/**
 * Таймер, работающий на корутинах
 */
interface CoroutineTimer {

    /**
     * Emits once each time a started run reaches its end.
     */
    val finishEvents: Flow<Unit>

    /**
     * Cancels a running count and starts it again from the beginning.
     */
    fun restart()

    /**
     * Состояние таймера
     */
    abstract class State
}
