/*
 * Drives ad playback for one video as a state machine that holds one current FsmState at a time.
 * Every state it builds gets onAction as its transition callback, which deactivates the old state,
 * picks the next one from the action and activates it. The initial state is built at construction
 * but only activated by start, so the listener should be set first. States report new
 * AdPlaybackState values through updatePlaybackState, which keeps the latest copy and forwards it
 * to the listener, and the availableAdGroups mask is shared by reference with each
 * content-position-checking state. A transition that yields no state ends the machine through
 * Listener.onCompleted.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm

import android.app.Application
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.clazz.base.KillableObject
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections.ImmutableArray
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.UiInputEvent
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction.AdGroupFinished
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction.AwaitAdGroup
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction.FailLoadAdGroup
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction.PlayAdGroup
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction.TryLoadAdGroup
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.context.BaseContextDTO
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.FsmState
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl.AwaitAdGroupStateImpl
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl.ContentPositionCheckingStateImpl
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl.LoadingAdGroupStateImpl
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl.PlayingAdGroupStateImpl
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3LoadResultEvent
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup

/**
 * Определяет состояние Ad Engine
 */
internal class AdEngineFSM(
    parentLogTag: String,
    private val videoId: String,
    emptyAdPlaybackState: AdPlaybackState,
    private val application: Application,
    private val player: Player,
    private val advertItemPlaylist: ImmutableArray<AdvertItemAdGroup>,
) : KillableObject() {

    /**
     * Receives the machine's output: updatePlaybackState gets each AdPlaybackState the states
     * produce, plus the current one again whenever setListener is called, and onCompleted fires
     * when a transition leaves no next state.
     */
    interface Listener {
        fun updatePlaybackState(adPlaybackState: AdPlaybackState)

        fun onCompleted()
    }

    override val tag: String = "$parentLogTag[FSM]"

    /**
     * Признак возможности загрузки рекламной группы. При ошибке загрузки рекламной группы она более не пытается быть загружена.
     */
    private val availableAdGroups: Array<Boolean> = Array(advertItemPlaylist.size) { true }

    /**
     * Null before setListener and after onKill; while null, updates still change adPlaybackState
     * but reach no one.
     */
    private var listener: Listener? = null

    /**
     * Текущее состояние воспроизведения рекламы
     */
    private var adPlaybackState: AdPlaybackState = emptyAdPlaybackState

    /**
     * Holds a subscription to the UI input event bus on the main dispatcher between activate and
     * deactivate.
     */
    inner class EndScreenListener(
        uiEventBusRx: Flow<UiInputEvent>
    ) {
        private val uiEventBusRx = uiEventBusRx
        /**
         * Main.immediate runs the collector without redispatch when already on the main thread;
         * CoroutineScope gives the scope its own Job, which is what cancelChildren acts on.
         */
        private val scope = CoroutineScope(Dispatchers.Main.immediate)

        /**
         * Подписывается на шину UI-событий в рамках [scope]
         */
        fun activate() {
            scope.launch {
                uiEventBusRx.collect { }
            }
        }

        fun deactivate() {
            Logger.d(tag) {
                "deactivate"
            }
            // Cancels only the child coroutines, not the scope, so a later activate can launch a
            // new subscription.
            scope.coroutineContext.cancelChildren()
        }
    }

    /**
     * Built at construction but subscribes only when start calls activate.
     */
    private val endScreenListener = EndScreenListener(Di.EventBuses.uiEventBus.getRxApi<UiInputEvent>())

    /**
     * The stored value matters beyond the listener: new loading and playing states are built from
     * this field, and setListener replays it.
     */
    private fun updatePlaybackState(adPlaybackState: AdPlaybackState) {
        this.adPlaybackState = adPlaybackState
        listener?.updatePlaybackState(adPlaybackState)
    }

    /**
     * Инициализируем начальное состояние
     */
    private var state: FsmState? = createInitialState()

    /**
     * Создаем стейт для первой рекламной группы, предролл блок.
     * Если предролла нет в плейлисте, сразу создаем [ContentPositionCheckingStateImpl]
     */
    private fun createInitialState(): FsmState? =
        if (advertItemPlaylist[0].type.value == 0) {
            Logger.d(tag) {
                "createInitialState -> Created initial LoadingAdGroupState"
            }
            // Group 0 whose type value is 0 is treated as the preroll and loaded at once instead
            // of waiting for a content position. This runs from the state property initializer,
            // and Kotlin initializes properties in declaration order, so every field it reads
            // (tag, availableAdGroups, adPlaybackState) must stay declared above that property.
            createLoadingAdGroupState(0, isPreroll = true)
        } else {
            Logger.d(tag) {
                "createInitialState -> Created initial ContentPositionCheckingState"
            }
            createContentPositionCheckingState()
        }

    /**
     * Each call builds a fresh state, but loadAdGroupMask is the same availableAdGroups array, so
     * groups marked false earlier stay excluded.
     */
    private fun createContentPositionCheckingState() = ContentPositionCheckingStateImpl(
        parentLogTag = tag,
        player = player,
        advertItemPlaylist = advertItemPlaylist.toTypedArray(),
        loadAdGroupMask = availableAdGroups,
        transition = this::onAction,
    )

    /**
     * The state starts from the adPlaybackState current at creation and reports changes back
     * through updatePlaybackState; isPreroll is true only on the initial-state path.
     */
    private fun createLoadingAdGroupState(
        adGroupIndex: Int,
        isPreroll: Boolean = false,
    ) = LoadingAdGroupStateImpl(
        parentLogTag = tag,
        player = player,
        adGroupIndex = AdGroupIndex(adGroupIndex),
        adGroup = advertItemPlaylist[adGroupIndex],
        transition = this::onAction,
        isPreRoll = isPreroll,
        videoAdPlaybackState = adPlaybackState,
        updateAdPlaybackState = this::updatePlaybackState,
    )

    /**
     * Carries the BaseContextDTO and its group index into the waiting state; awaitMs comes from
     * the AwaitAdGroup action and is always positive on this path.
     */
    private fun createAwaitAdGroupState(
        contextDTO: BaseContextDTO,
        await: Long
    ) = AwaitAdGroupStateImpl(
        parentLogTag = tag,
        awaitMs = await,
        baseContextDTO = contextDTO,
        adGroupIndex = contextDTO.adGroupIndex,
        uiEventBusTx = Di.EventBuses.uiEventBus,
        transition = this::onAction,
    )

    /**
     * The ad group is looked up by the index stored in the DTO, so that index must be a valid
     * playlist position.
     */
    private fun createPlayingAdGroupState(
        contextDTO: BaseContextDTO
    ) = PlayingAdGroupStateImpl(
        parentLogTag = tag,
        application = application,
        videoId = videoId,
        player = player,
        context = contextDTO,
        adGroupIndex = contextDTO.adGroupIndex,
        adGroup = advertItemPlaylist[contextDTO.adGroupIndex.value],
        videoAdPlaybackState = adPlaybackState,
        updateAdPlaybackState = this::updatePlaybackState,
        transition = this::onAction,
    )

    /**
     * Replays the current AdPlaybackState at once, so a listener attached late still starts from
     * the latest value; passing null detaches without any notification.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
        updatePlaybackState(adPlaybackState)
    }

    /**
     * Starts the initial state (and the end-screen listener); the engine calls it once its listener is set, so an
     * initial state that completes at once still reaches the listener.
     */
    fun start() {
        endScreenListener.activate()
        // Does nothing for the state after onKill, since state is then null.
        state?.activate()
    }

    /**
     * Load results are used only by a playing state; in any other state, or after onKill, the
     * event is logged and dropped.
     */
    fun media3LoadResultEventReceived(event: Media3LoadResultEvent) {
        (state as? FsmState.PlayingAdGroupState)?.onMedia3LoadResultEventReceived(event)
            ?: run {
                Logger.d(tag) {
                    "media3LoadResultEventReceived -> state is not PlayingAdGroupState -> discarded"
                }
            }
    }

    /**
     * The listener is cleared first, so nothing reaches it during teardown; setting state to null
     * makes later load results and start leave the state alone.
     */
    override fun onKill() {
        listener = null
        endScreenListener.deactivate()
        state?.deactivate()
        state = null
    }

    /**
     * Обрабатывает действие текущего состояния и переключает FSM в следующее состояние
     */
    private fun onAction(stateAction: FsmAction) {
        // The end-screen action is handled apart from the others: it is honoured only while an ad
        // group state is current, and it always leads to content-position checking, never to
        // completion.
        val newState: FsmState? = if (stateAction is FsmAction.OnEndScreenShown) {
            Logger.d(tag) {
                "onAction(${stateAction.javaClass.simpleName})"
            }
            val state = state as? FsmState.FsmStateAdGroup ?: run {
                Logger.d(tag) {
                    "Action $stateAction fired for a non-FsmStateAdGroup -> ignored"
                }
                // Returning here leaves the current state active and unchanged.
                return
            }
            // The old state is deactivated before the new one is built and activated, so two
            // states are never active at once.
            this.state?.deactivate()

            val newState = createContentPositionCheckingState()

            Logger.d(tag) {
                "onAction -> End-screen is shown, ${this.state} -> $newState"
            }

            this.state = newState
            newState.activate()
            return
        } else {
            // For every other action the current state is deactivated first, even when the action
            // ends the machine; an action type not listed below yields null and so completes it
            // too.
            this.state?.deactivate()
            when (stateAction) {
                is FsmAction.NothingToLoad -> onNothingToLoad()
                is TryLoadAdGroup -> onTryLoadAdGroup(stateAction)
                is FailLoadAdGroup -> onAdGroupLoadFailed(stateAction)
                is AwaitAdGroup -> onAwaitAdGroup(stateAction)
                is PlayAdGroup -> onPlayAdGroup(stateAction)
                is AdGroupFinished -> onAdGroupFinished(stateAction)
                else -> null
            }
        }

        val finalNewState = newState

        if (finalNewState == null) {
            Logger.d(tag) {
                "FSM has completed"
            }
            // state is not replaced here, so it still refers to the deactivated state.
            listener?.onCompleted()
        } else {
            Logger.d(tag) {
                "FSM moved to $finalNewState from ${this.state}"
            }
            // Assigned before activate, so if the new state fires a transition during activate,
            // onAction already treats it as current.
            this.state = finalNewState
            finalNewState.activate()
        }
    }

    /**
     * Returning null is what signals completion to onAction.
     */
    private fun onNothingToLoad(): FsmState? {
        return null
    }

    private fun onTryLoadAdGroup(
        action: TryLoadAdGroup,
    ): FsmState {
        // Each attempt gets a fresh loading state; isPreroll stays false, so only the initial
        // state loads as a preroll.
        return createLoadingAdGroupState(action.adGroupIndex.value)
    }

    private fun onAwaitAdGroup(
        action: AwaitAdGroup,
    ): FsmState? {
        // Non-positive waits skip the await state: an await of 0 or -500 goes straight to playing,
        // while 3000 builds an await state with awaitMs 3000.
        return if (action.await <= 0) {
            createPlayingAdGroupState(action.contextDTO)
        } else {
            createAwaitAdGroupState(action.contextDTO, action.await)
        }
    }

    private fun onPlayAdGroup(
        action: PlayAdGroup,
    ): FsmState? {
        return createPlayingAdGroupState(action.contextDTO)
    }

    private fun onAdGroupLoadFailed(action: FailLoadAdGroup): FsmState? {
        // Marks the group so it is not tried again; the change is seen by every content-position
        // state through the shared array.
        availableAdGroups[action.adGroupIndex.value] = false

        // firstOrNull gives null only for an empty mask, so with any playlist entry a new
        // content-position-checking state follows and onNothingToLoad is reached only otherwise.
        return availableAdGroups.firstOrNull()
            ?.let { createContentPositionCheckingState() }
            ?: onNothingToLoad()
    }

    private fun onAdGroupFinished(action: AdGroupFinished): FsmState? {
        // A finished group is excluded the same way as a failed one, so it is not played a second
        // time.
        availableAdGroups[action.adGroupIndex.value] = false

        return availableAdGroups.firstOrNull()
            ?.let { createContentPositionCheckingState() }
            ?: onNothingToLoad()
    }
}
