package ru.renritec.core.deeplink

/**
 * Keeps a deeplink destination until the screen can handle it.
 */
interface PendingDeeplinkHandler<T> {
    fun setHandleDeeplinkAvailability(availability: Boolean)

    fun setDeeplink(destination: T?)
}
