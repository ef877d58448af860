/*
 * Waits a set number of milliseconds before an ad group plays, using an
 * AdWillStartNotificationManager that is given the UI bus. When the wait ends, it asks the FSM to
 * move on with a PlayAdGroup action that carries the shared context. activate unfreezes the
 * context and starts the countdown, and deactivate freezes it and stops the countdown. If the
 * context is missing, the state falls back to FailLoadAdGroup.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.UiOutputEvent
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.context.BaseContextDTO
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adwillstart.AdWillStartNotificationManager
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.FsmState

internal class AwaitAdGroupStateImpl(
    parentLogTag: String,
    awaitMs: Long,
    baseContextDTO: BaseContextDTO,
    override val adGroupIndex: AdGroupIndex,
    uiEventBusTx: EventBusTx<in UiOutputEvent>,
    private val transition: (FsmAction) -> Unit
): FsmState.FsmStateAdGroup {

    private val tag = "$parentLogTag(W[$adGroupIndex])"

    // When the wait is over, the state moves on to playing the ad group
    private val awaitManager = AdWillStartNotificationManager(
        tag,
        uiEventBusTx,
        awaitMs,
        { goPlayingState() }
    )

    /**
     * The context is owned here only until the hand-off. After goPlayingState clears it, a
     * repeated callback or a later activate finds null and takes the fallback, so the same context
     * is never passed on twice.
     */
    private var context: BaseContextDTO? = null

    init {
        // The context is bound to this state's tag as soon as the state is built, before activate
        // runs.
        baseContextDTO.attachCurrentState(tag)
        context = baseContextDTO
    }

    override fun activate() {
        Logger.e{"leftMs = ${awaitManager.leftMs}, context = $context"}

        val ctx = context
        if (ctx == null){
            onInternalErrorFallback()
            return
        }

        ctx.unFreeze()

        awaitManager.activate()
    }

    override fun deactivate() {
        Logger.e{"[$tag] deactivate()"}
        context?.freeze()
        awaitManager.deactivate()
    }

    override fun toString(): String {
        return "(AwaitAdGroupState[${adGroupIndex}])"
    }

    private fun goPlayingState(){
        Logger.i { "[$tag] время ожидания истекло, переходим к проигрыванию" }
        // The countdown is stopped before the transition, so the manager does not outlive this
        // state.
        awaitManager.deactivate()

        val ctx = context
        if (ctx == null){
            onInternalErrorFallback()
            return
        }

        // The context is cleared before the transition, so a deactivate triggered by that
        // transition skips freeze and leaves the handed-over context untouched.
        context = null

        transition(FsmAction.PlayAdGroup(ctx))
    }

    private fun onInternalErrorFallback(){
        Logger.e { "[$tag] onInternalErrorFallback()" }
        val fallback = FsmAction.FailLoadAdGroup(
            adGroupIndex,
        )
        transition(fallback)
    }

}
