package ru.renritec.adsdk.sdk.internal.common.eventbus

/**
 * Передающая сторона шины событий.
 */
fun interface EventBusTx<in T> {
    fun emit(value: T)
}
