/*
 * Bound function reference that adapts ChuckerScreenViewModel.onNetworkClientToggled to a
 * (Boolean) -> Any? lambda, forwarding each toggle value unchanged.
 */
package ru.renritec.common.debugpanel.core.features.chucker

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DebugPanelChucker_FeatureScreen_2_1(boundReceiver: Any?) :
    FunctionReferenceImpl(1, boundReceiver, ChuckerScreenViewModel::class.java, "onNetworkClientToggled", "onNetworkClientToggled(Z)V", 0),
    (Boolean) -> Any? {
    /**
     * The cast throws if a receiver of another type was bound.
     */
    override fun invoke(enabled: Boolean) {
        (receiver as ChuckerScreenViewModel).onNetworkClientToggled(enabled)
    }
}
