package ru.renritec.common.platformservices.servicepushmessaging.core

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.renritec.common.platformservices.servicepushmessaging.api.PushMessagingService

/**
 * Hands the push services' events on to whoever listens in the app.
 */
class PushMessagingServiceHolder {

    private val events = MutableSharedFlow<PushMessagingService.Event>(extraBufferCapacity = 64)

    val eventFlow: SharedFlow<PushMessagingService.Event> = events.asSharedFlow()

    fun sendEvent(event: PushMessagingService.Event) {
        events.tryEmit(event)
    }
}

private val holder by lazy { PushMessagingServiceHolder() }

/** The process-wide holder, as a property delegate. */
fun pushMessagingServicesHolder(): Lazy<PushMessagingServiceHolder> = lazyOf(holder)
