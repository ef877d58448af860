/*
 * Publishes events asynchronously into one shared flow, and subscribers receive only events of a
 * chosen type. Each emit launches a coroutine on the given dispatcher, so the call returns before
 * delivery. Freeze drops later emits until unFreeze is called.
 */
package ru.renritec.adsdk.sdk.internal.common.eventbus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.event.Event

public class EventBus(
    txDispatcher: CoroutineDispatcher,
    replay: Int = 0,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : EventBusTx<Event> {

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the scope and every later
     * emit.
     */
    private val scope = CoroutineScope(SupervisorJob() + txDispatcher)

    val _eventBus: MutableSharedFlow<Event> = MutableSharedFlow<Event>(
        replay = replay,
        extraBufferCapacity = extraBufferCapacity,
        onBufferOverflow = onBufferOverflow
    )

    @Volatile
    private var isFrozen: Boolean = false

    override fun emit(value: Event) {
        if (!isFrozen) {
            // Each value gets its own coroutine, so on a multi-threaded dispatcher two emits may
            // reach subscribers in either order.
            scope.launch {
                _eventBus.emit(value)
            }
        }
    }

    /**
     * Filters by runtime type, so asking for a supertype also yields its subtypes.
     */
    inline fun <reified T : Event> getRxApi(): Flow<T> = _eventBus.filterIsInstance<T>()

    public fun freeze(): Unit {
        isFrozen = true
    }

    public fun unFreeze(): Unit {
        isFrozen = false
    }
}
