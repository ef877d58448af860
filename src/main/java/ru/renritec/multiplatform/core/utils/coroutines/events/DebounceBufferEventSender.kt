package ru.renritec.multiplatform.core.utils.coroutines.events

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Бафферизация входящих событий и дебаунс.
 *
 * @param senderScope - Свой CoroutineScope, должен быть со своим SupervisorJob
 *
 * @param workDispatcher - диспатчер для обработки event'ов.
 *
 * @param debounceTimeoutMillis - задержка в ms, через которую отправятся event'ы,
 * если с момента получения последнего event'а не будет поступления других
 */
internal class DebounceBufferEventSender<T: Any>(
    private val senderScope: CoroutineScope = createEventSenderScope(),
    private val workDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val debounceTimeoutMillis: Long = 0L,
): EventSender<T> {
    fun observeOnEventsBuffer(): SharedFlow<List<T>> = eventsBuffer.asSharedFlow()

    /**
     * Отправить event, с кастомизацией времени debounce'а (если надо отличное от debounceTimeoutMillis)
     *
     * @param event - эвент для отправки
     *
     * @param debounceTimeoutMillis - дебаунс тут применяется не ко всем эвентам, а к последнему
     * Например, если дебаунс настроен на 1000 ms,
     * 1) в 12:00:00.000 пришёл эвент 1
     * 2) в 12:00:00.300 пришёл эвент 2
     * 3) в 12:00:00.600 пришёл эвент 3
     * 4) в 12:00:01.600 прошла 1 секунда, никаких эвентов не пришло, отправятся эвенты 1, 2 и 3
     * 5) в 12:00:01.900 пришёл эвент 4
     * 6) в 12:00:02.200 пришёл эвент 5
     * 7) в 12:00:03.200 прошла 1 секунда, никаких эвентов не пришло, отправятся эвенты 4 и 5
     */
    fun send(event: T, debounceTimeoutMillis: Long) {
        // Returns before the event is buffered.
        senderScope.launch {
            sendInternal(event, debounceTimeoutMillis)
        }
    }

    override fun send(event: T) {
        senderScope.launch {
            sendInternal(event)
        }
    }

    /**
     * Returns once the debounce job is launched, not after the batch is emitted.
     */
    override suspend fun suspendSend(event: T) {
        sendInternal(event)
    }

    private suspend fun sendInternal(event: T, debounceTimeoutMillis: Long = this.debounceTimeoutMillis) {
        // senderJob and eventsList are only touched inside workDispatcher, which must run these
        // blocks one at a time, as the default main dispatcher does.
        withContext(workDispatcher) {
            // Cancelling the pending job restarts the wait. Events already added stay in
            // eventsList and go out with the next emit.
            senderJob?.cancel()
            senderJob = launch {
                eventsList.add(event)
                delay(debounceTimeoutMillis)

                val events = eventsList
                // A new list is created rather than calling clear(), because subscribers keep a
                // reference to the emitted list.
                eventsList = mutableListOf()
                // The batch has left eventsList, so a new event must not cancel its delivery.
                withContext(NonCancellable) { eventsBuffer.emit(events) }
            }
        }
    }

    private val eventsBuffer = MutableSharedFlow<List<T>>()

    private var senderJob: Job? = null
    private var eventsList: MutableList<T> = mutableListOf()
}
