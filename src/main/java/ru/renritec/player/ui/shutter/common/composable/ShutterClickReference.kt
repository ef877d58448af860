/*
 * Bundles a receiver into a zero-argument callable whose invoke calls onShutterClicked on it.
 */
package ru.renritec.player.ui.shutter.common.composable

import kotlin.jvm.internal.FunctionReferenceImpl

import ru.renritec.player.ui.shutter.common.viewmodel.ShutterViewModel

/**
 * Arguments describe arity 0, owner ShutterViewModel, and a no-argument void method.
 */
private class ShutterClickReference(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    ShutterViewModel::class.java,
    "onShutterClicked",
    "onShutterClicked()V",
    0,
), Function0<Any?> {
    /**
     * A receiver that is not a ShutterViewModel throws ClassCastException here.
     */
    override fun invoke() {
        (receiver as ShutterViewModel).onShutterClicked()
    }
}
