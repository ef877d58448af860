/*
 * Collects the VAST result of each ad break in one ad group from an incoming event flow. Each
 * result is stored in the slot for its ad break index and then forwarded as a holder event on the
 * outgoing bus. activate starts collection in a coroutine on the given dispatcher, and deactivate
 * cancels it while keeping the stored results. getVasts returns a snapshot of those results, and
 * writes and copies both lock on the holder instance.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections.ImmutableArray
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast.event.AdGroupVastHolderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

internal class AdGroupVastHolder(
    adGroupIndex: AdGroupIndex,
    private val adBreaksCount: Int,
    private val eventBusRx: Flow<AdGroupVastLoaderVastReceivedEvent>,
    eventBusTx: EventBusTx<in AdGroupVastHolderVastReceivedEvent>,
    listenVastEventsDispatcher: CoroutineDispatcher,
) {

    private val selfLogTag = "AdGroupVastHolder"

    @Volatile
    private var tag = "$selfLogTag"

    fun attachParentLogTag(logTag: String) {
        tag = "$logTag $selfLogTag"
    }

    /**
     * One slot per ad break, indexed by adBreakIndex.value, with null meaning no result yet. A
     * later event for the same index overwrites the earlier result, and an index outside 0 until
     * adBreaksCount throws inside the collector.
     */
    private val vasts = arrayOfNulls<Vast>(adBreaksCount)

    @Suppress("UNCHECKED_CAST")
    private val eventBusTx = eventBusTx as EventBusTx<AdGroupVastHolderVastReceivedEvent>

    /**
     * The SupervisorJob keeps one failing child from cancelling the scope, and deactivate cancels
     * only children, so the scope can be reused by a later activate.
     */
    private var scope = CoroutineScope(SupervisorJob() + listenVastEventsDispatcher)

    fun activate() {
        Logger.d{"vasts: ${vasts.map { it.toLog() }}"}

        scope.launch {
            eventBusRx.collect { event ->
                synchronized(this@AdGroupVastHolder) {
                    // The lock pairs with the one in getVasts, so a snapshot never copies the
                    // array mid-write.
                    vasts[event.adBreakIndex.value] = event.result
                }

                when(event.result){
                    is Vast.VastData -> {
                        Logger.i{"[${event.adBreakIndex}] vast получен успешно"}
                    }
                    is Vast.VastError -> {
                        Logger.e{"[${event.adBreakIndex}] vast получен с ошибкой"}
                    }
                }

                val nextVastEvent = AdGroupVastHolderVastReceivedEvent(
                    event.adBreakIndex,
                    event.result
                )
                // Forwarding happens after the slot is written, so by the time the event is
                // emitted the stored result is already in place.
                emitOutside(nextVastEvent)
            }
        }
    }

    fun deactivate() {
        Logger.e{"[$tag] deactivate()"}
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Returns a copy that later events do not change. For example, with adBreaksCount 3 and only
     * break 1 received as an error, it yields [null, VastError, null].
     */
    fun getVasts(): ImmutableArray<Vast?>{
        val copy: Array<Vast?> = arrayOfNulls(adBreaksCount)
        copy.indices.forEach {
            copy[it] = null
        }
        synchronized(this){
            System.arraycopy(vasts, 0, copy, 0, copy.size)
        }
        return ImmutableArray(copy)
    }

    /**
     * Used only for the compact state dump in activate, for example [succ, -, err].
     */
    private fun Vast?.toLog(): String = when(this) {
        is Vast.VastData -> "succ"
        is Vast.VastError -> "err"
        null -> "-"
    }

    private fun emitOutside(event: AdGroupVastHolderVastReceivedEvent){
        eventBusTx.emit(event)
    }
}
