/*
 * Defines the contract for ad engine FSM states: activate and deactivate bracket a state's active
 * period, ad group states expose their group index, and playing states also receive Media3 load
 * results.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3LoadResultEvent

internal interface FsmState {
    fun activate()
    fun deactivate()

    interface FsmStateAdGroup: FsmState{
        val adGroupIndex: AdGroupIndex
    }

    interface PlayingAdGroupState: FsmStateAdGroup{

        fun onMedia3LoadResultEventReceived(event: Media3LoadResultEvent)

    }
}
