/*
 * Wraps a shutter view model as a no-argument callable that forwards each invoke to
 * onShutterClicked.
 */
package ru.renritec.player.plugin.renritec.endscreen.ui.views.shutter

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.player.ui.shutter.common.viewmodel.ShutterViewModel

/**
 * Typed against the base ShutterViewModel, so any subclass, RestartShutterViewModel included, is
 * accepted as the receiver.
 */
private class ShutterClickReference(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    ShutterViewModel::class.java,
    "onShutterClicked",
    "onShutterClicked()V",
    0,
), Function0<Any?> {

    override fun invoke() {
        (receiver as ShutterViewModel).onShutterClicked()
    }
}
