package ru.renritec.multiplatform.core.utils.coroutines.timer.api

/**
 * Таймер, работающий на корутинах
 */
interface CoroutineTimer<T> {

    /**
     * Состояние таймера
     */
    abstract class State
}
