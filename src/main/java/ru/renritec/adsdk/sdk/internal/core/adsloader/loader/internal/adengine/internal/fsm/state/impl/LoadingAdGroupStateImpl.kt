/*
 * A state of the ad state machine that loads the VAST data for one ad group and then hands control
 * onward. The constructor builds a context with a local event bus, a sequential VAST loader, a
 * VAST holder and an analytics holder, all sharing that bus. activate() subscribes to the bus and
 * unfreezes the context. The first VAST data event moves the machine to AwaitAdGroup and passes
 * the context along; loader completion, a missing context or a negative wait moves it to
 * FailLoadAdGroup. deactivate() cancels the subscription and freezes any context this state still
 * owns.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.PlayerAdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBus
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.asMs
import ru.renritec.adsdk.sdk.internal.common.util.debugPrint
import ru.renritec.adsdk.sdk.internal.common.util.hardResetGroup
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.context.BaseContextDTO
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.analytics.AdGroupAnalyticsHolder
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event.FsmEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.AdGroupVastSequentialLoader
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderCompletedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast.AdGroupVastHolder
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast.event.AdGroupVastHolderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.FsmState
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * Имплементация состояния загрузки очереди.
 *
 * @param parentLogTag – логирующий таг от родительского FSM
 *
 */
internal class LoadingAdGroupStateImpl(
    parentLogTag: String,
    private val player: Player,
    override val adGroupIndex: AdGroupIndex,
    private val adGroup: AdvertItemAdGroup,
    /** функция перехода в другое состояние АМ */
    private val transition: (FsmAction) -> Unit,
    /** трек ли это ПРЕРОЛЛ */
    private val isPreRoll: Boolean,
    videoAdPlaybackState: AdPlaybackState,
    /** функция обновить [AdPlaybackState] */
    private val updateAdPlaybackState: (adPlaybackState: AdPlaybackState) -> Unit,
) : FsmState.FsmStateAdGroup {

    /**
     * Joins the parent tag with the group index; the context is attached under it, and log lines
     * use it.
     */
    private val tag: String = "$parentLogTag(L[${adGroupIndex}])"

    /**
     * Local copy of the playback state. Each change is stored here before it is pushed out, so the
     * next change builds on the latest one.
     */
    private var adPlaybackState: AdPlaybackState = videoAdPlaybackState

    /**
     * Only its children are cancelled, never the scope itself, so the same scope can serve a later
     * activate().
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Owned by this state until it is handed to AwaitAdGroup. It is set to null at handoff, so
     * deactivate() then no longer freezes it.
     */
    private var context: BaseContextDTO? = null

    init {
        context = createContext().apply { attachCurrentState(tag = tag) }
        // A preroll always sits in player group 0, and the reset sizes that group to the number of
        // ordered ad breaks.
        if (isPreRoll) {
            // Синхронно сбрасываем группу прероллов и сразу отдаём обновлённый AdPlaybackState
            adPlaybackState = adPlaybackState.hardResetGroup(PlayerAdGroupIndex(0), adGroup.adBreaksOrdered.size)
            Logger.i("init adPlaybackState = ${adPlaybackState.debugPrint()}")
            updateAdPlaybackState(adPlaybackState)
        }
    }

    override fun activate() {

        Logger.i("context = $context")
        val workContext = this.context
        // The context is null only after a successful handoff, so a reactivation then fails at
        // once.
        if (workContext == null) {
            onFailLoading()
            return
        }
        Logger.i("isAllLoaded = ${workContext.adGroupVastLoader.isFinished}")
        // If the loader has already finished, no completion event would arrive, and the state
        // would wait forever without this check.
        if (workContext.adGroupVastLoader.isFinished) {
            onFailLoading()
            return
        }

        // The collector is launched before unFreeze(), so it is already in place when the context
        // resumes its work.
        scope.launch {

            workContext.localEventBus.getRxApi<FsmEvent>()
                .collect { onAdGroupVastLoaderEventReceived(it) }
        }

        workContext.unFreeze()
    }

    override fun deactivate() {
        Logger.i("context = $context, lastReceivedVastIndex = ${context?.adGroupVastLoader?.lastReceivedAdBreakIndex}")
        // Stops the collector but keeps the scope usable for the next activate().
        scope.coroutineContext.cancelChildren()
        context?.freeze()
    }

    private fun onAdGroupVastLoaderEventReceived(event: FsmEvent) {
        // Only a Vast.VastData counts as success. Other Vast variants and all other events are
        // ignored.
        when (event) {
            is AdGroupVastHolderVastReceivedEvent -> {
                if (event.vast is Vast.VastData) onFirstSuccessVastReceived()
            }

            is AdGroupVastLoaderCompletedEvent -> {

                // Completion reached here means no VAST data arrived before the loader ran out of
                // breaks.
                onFailLoading()
            }

            else -> Unit
        }
    }

    private fun onFailLoading() {
        Logger.i(tag) { "не смог загрузить группу isPreroll = $isPreRoll" }

        // Marking group 0 as skipped lets the player stop waiting for the preroll and play the
        // content.
        if (isPreRoll) {
            adPlaybackState = adPlaybackState.withSkippedAdGroup(0)
            Logger.i("fail load preroll adPlaybackState = ${adPlaybackState.debugPrint()}")
            updateAdPlaybackState(adPlaybackState)
        }


        transition(FsmAction.FailLoadAdGroup(adGroupIndex = adGroupIndex))
    }

    private fun onFirstSuccessVastReceived() {
        Logger.i(tag) { "" }

        // Stops collecting first, so a completion event emitted later cannot cause a second
        // transition.
        scope.coroutineContext.cancelChildren()


        val context = this.context
        if (context == null) {
            onFailLoading()
            return
        }

        // Ownership of the context passes to the next state.
        this.context = null

        if (isPreRoll) {
            transition(
                FsmAction.AwaitAdGroup(
                    contextDTO = context,
                    await = 0L,
                )
            )
        } else {
            val fromMs = player.contentPosition
            // Wait time until the group's start. For example, a start of 30000 at content position
            // 12000 gives 18000. At position 35000 it gives -5000, which fails.
            val awaitMs = (adGroup.start - fromMs).apply { Logger.i("awaitMs = $this") }
            if (awaitMs < 0L) {
                Logger.w("ошибка времени ожидания: $awaitMs")
                // The context is put back, so this state still owns it and a later deactivate()
                // freezes it.
                this.context = context
                onFailLoading()
            } else {
                transition(
                    FsmAction.AwaitAdGroup(
                        contextDTO = context,
                        await = awaitMs,
                    )
                )
            }
        }

    }

    override fun toString(): String =
        "(LoadingAdGroupState[${adGroupIndex}])"


    /**
     * All parts share one bus. The loader runs on Dispatchers.Default and sends VastReceived
     * events. The holder listens for those on the main dispatcher and sends its own VastReceived
     * events, which activate() reacts to. The analytics holder listens to every FsmEvent.
     */
    private fun createContext(): BaseContextDTO {

        val localEventBus = EventBus(txDispatcher = Dispatchers.Main.immediate, extraBufferCapacity = 10)

        return BaseContextDTO(
            adGroupIndex = this@LoadingAdGroupStateImpl.adGroupIndex,
            localEventBus = localEventBus,
            adGroupVastLoader = AdGroupVastSequentialLoader(
                adGroupIndex = adGroupIndex.value,
                adGroup = adGroup,
                eventBusTx = localEventBus,
                loadVastDispatcher = Dispatchers.Default,
            ),
            adGroupVastHolder = AdGroupVastHolder(
                adGroupIndex = adGroupIndex,
                adBreaksCount = adGroup.adBreaksOrdered.size,
                eventBusRx = localEventBus.getRxApi<AdGroupVastLoaderVastReceivedEvent>(),
                eventBusTx = localEventBus,
                listenVastEventsDispatcher = Dispatchers.Main.immediate,
            ),
            adGroupAnalyticsHolder = AdGroupAnalyticsHolder(
                adBreaks = adGroup.adBreaksOrdered.toTypedArray(),
                eventBusRx = localEventBus.getRxApi<FsmEvent>(),
                listenEventsDispatcher = Dispatchers.Main.immediate,
            ),
        )
    }

}
