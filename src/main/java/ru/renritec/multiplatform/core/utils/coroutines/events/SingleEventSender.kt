package ru.renritec.multiplatform.core.utils.coroutines.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * SingleEvent sender на основе [Channel]: каждое событие получает только один подписчик
 *
 * Если в канале нет места, [suspendSend] приостанавливает корутину,
 * пока событие не будет получено
 */
class SingleEventSender<T>(
    private val senderScope: CoroutineScope = createEventSenderScope(),
    capacity: Int = Channel.RENDEZVOUS,
) : EventSender<T?> {

    /**
     * With the default RENDEZVOUS capacity, a send waits until a collector takes the event, so
     * events sent before anyone observes are kept, not dropped.
     */
    private val eventChannel: Channel<T?> = Channel<T?>(capacity)

    override fun send(event: T?) {
        senderScope.launch {
            suspendSend(event)
        }
    }

    override suspend fun suspendSend(event: T?) {
        eventChannel.send(event)
    }

    /**
     * Возвращает поток событий из [eventChannel]
     */
    @Suppress("UNCHECKED_CAST")
    fun observe(): Flow<T> {
        // Several collectors of this flow share one channel, so each event reaches only one of
        // them.
        return eventChannel.receiveAsFlow() as Flow<T>
    }
}
