package ru.renritec.multiplatform.core.utils.coroutines.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Обычный сендер событий, такой как RxRelay (PublishRelay)
 */
class SharedEventSender<T>(
    private val senderScope: CoroutineScope = createEventSenderScope()
) : EventSender<T?> {

    /**
     * Flow для отправки событий
     */
    private val eventFlow: MutableSharedFlow<T?> = MutableSharedFlow<T?>()

    /**
     * Отправляет [event] корутиным, которые на него подполисались
     *
     * Этот метод можно вызывать из разных потоков/корутин
     */
    override fun send(event: T?) {
        // Each call launches its own coroutine, so send returns without waiting for subscribers,
        // and calls from several threads do not block each other.
        senderScope.launch {
            suspendSend(event)
        }
    }

    /**
     * Отправляет [event] корутиным, которые на него подполисались
     *
     * [SharedEventSender] делает emit в [eventFlow].
     *
     * [MutableSharedFlow.emit] приостанавливается до тех пор,
     * пока событие не получат все подписчики
     */
    override suspend fun suspendSend(event: T?) {
        // The flow is created with no replay and no buffer, so an event emitted while nobody
        // collects is lost.
        eventFlow.emit(event)
    }

    /**
     * Возвращает поток отправляемых событий
     */
    @Suppress("UNCHECKED_CAST")
    fun observe(): Flow<T> {
        // A collector receives only the events emitted after it subscribed.
        return eventFlow as Flow<T>
    }
}
