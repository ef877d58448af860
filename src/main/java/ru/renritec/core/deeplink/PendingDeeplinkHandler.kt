package ru.renritec.core.deeplink

/**
 * Keeps a deeplink destination until the screen can handle it.
 */
interface PendingDeeplinkHandler<T> {
    fun setHandleDeeplinkAvailability(availability: Boolean)

    fun setDeeplink(destination: T?)

    /**
     * Suspends while observing; calls onPendingActionReceived with each kept destination once
     * handling is available.
     */
    suspend fun observeOnDeeplinkPendingAction(onPendingActionReceived: (T) -> Unit)
}
