/*
 * Wraps a RestartShutterViewModel as a no-argument callable that calls onShutterClicked each time
 * it is invoked.
 */
package ru.renritec.player.plugin.renritec.endscreen.ui.views.restart

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.player.plugin.renritec.endscreen.ui.views.shutter.RestartShutterViewModel

/**
 * The receiver is accepted as Any, so one of another type fails with ClassCastException only when
 * invoke runs.
 */
private class RestartScreenShutterReference(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    RestartShutterViewModel::class.java,
    "onShutterClicked",
    "onShutterClicked()V",
    0,
), Function0<Any?> {

    override fun invoke() {
        (receiver as RestartShutterViewModel).onShutterClicked()
    }
}
