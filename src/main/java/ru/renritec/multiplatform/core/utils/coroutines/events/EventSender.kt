package ru.renritec.multiplatform.core.utils.coroutines.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

interface EventSender<T> {
    /**
     * Sends in the sender's scope and returns at once.
     */
    fun send(event: T)

    suspend fun suspendSend(event: T)
}

/**
 * A scope of its own for a sender: a failed send does not cancel the others.
 */
fun createEventSenderScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

fun EventSender<in Unit>.call() = send(Unit)

/**
 * Sends [event] of each value to [eventSender] and passes the value on.
 */
fun <T, E> Flow<T>.triggerEventSender(eventSender: EventSender<E>, event: (T) -> E): Flow<T> =
    onEach { eventSender.send(event(it)) }
