/*
 * Connects the UI to the SDK event bus in both directions. onAdViewCollapsed and onAdViewExpanded
 * send input events onto the bus, but only while the SDK is enabled. Going the other way, a cold
 * Flow wraps the shared bus and lets only UiOutputEvent values through UiEventRxCollector.
 * UiEventCollector then writes those values into two StateFlows that the UI reads. Collection
 * starts during construction, on a scope whose dispatcher defaults to Main.immediate.
 */
package ru.renritec.adsdk.sdk.internal.adsdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.renritec.adsdk.api.ui.AdSdkUiApi
import ru.renritec.adsdk.api.ui.model.PlayingAdInfo
import ru.renritec.adsdk.sdk.AdSdk
import ru.renritec.adsdk.sdk.internal.common.di.Di.EventBuses
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.PlayerViewCollapsedEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.PlayerViewExpandedEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.UiInputEvent
import ru.renritec.adsdk.sdk.internal.common.event.Event
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.AdStateEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.AdWillStartEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.UiOutputEvent
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx

/**
 * Реализация [AdSdkUiApi]
 */
internal class AdSdkUiViewModel(
    private val uiTxEventBus: EventBusTx<UiInputEvent> = EventBuses.uiEventBus,
    private val uiRxEventBus: Flow<UiOutputEvent> = object : Flow<UiOutputEvent> {
        override suspend fun collect(collector: FlowCollector<UiOutputEvent>) {
            // Each collection of this flow subscribes afresh to the shared bus.
            EventBuses.uiEventBus._eventBus.collect(UiEventRxCollector(collector))
        }
    },
    listenUiEventBusDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
) : AdSdkUiApi {

    // SupervisorJob keeps a failing child from cancelling the scope, and Main.immediate runs
    // collection on the main thread without re-dispatching when already there.
    private val scope = CoroutineScope(SupervisorJob() + listenUiEventBusDispatcher)

    // Stays null until the first AdStateEvent arrives; the UI sees it only through the read-only
    // view below.
    private val _playingAdInfoFlow = MutableStateFlow<PlayingAdInfo?>(null)
    override val playingAdInfoFlow = _playingAdInfoFlow.asStateFlow()

    // Becomes null again whenever an AdWillStartEvent carries a null leftMs.
    private val _adWillStartAfterMsFlow = MutableStateFlow<Long?>(null)
    override val adWillStartAfterMsFlow = _adWillStartAfterMsFlow.asStateFlow()

    init {
        // Starts in init, so state updates flow from construction until the scope is cancelled or
        // the bus flow completes.
        scope.launch {
            uiRxEventBus.collect(UiEventCollector(viewModel = this@AdSdkUiViewModel))
        }
    }

    override fun onAdViewCollapsed() {
        // While the SDK is disabled the notification is dropped, not queued for later.
        if (!AdSdk.isEnabled()) return
        val event = PlayerViewCollapsedEvent
        uiTxEventBus.emit(event)
    }

    override fun onAdViewExpanded() {
        if (!AdSdk.isEnabled()) return
        val event = PlayerViewExpandedEvent
        uiTxEventBus.emit(event)
    }

    /**
     * Передаёт дальше только события для UI.
     */
    private class UiEventRxCollector(
        private val collector: FlowCollector<UiOutputEvent>,
    ) : FlowCollector<Event> {
        override suspend fun emit(value: Event) {
            // Other Event subtypes are discarded, so downstream collectors only ever receive UI
            // output events.
            if (value is UiOutputEvent) collector.emit(value)
        }
    }

    private class UiEventCollector(
        private val viewModel: AdSdkUiViewModel,
    ) : FlowCollector<UiOutputEvent> {
        override suspend fun emit(value: UiOutputEvent) {
            // The when is used as a statement, so any other UiOutputEvent subtype is ignored; for
            // example, an AdWillStartEvent whose leftMs holds 1500 sets the flow to 1500L.
            when (value) {
                is AdStateEvent -> viewModel._playingAdInfoFlow.value = value.info
                is AdWillStartEvent -> viewModel._adWillStartAfterMsFlow.value = value.leftMs?.value
            }
        }
    }
}
