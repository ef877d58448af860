/*
 * Wraps a RestartViewModel as a no-argument callable whose invoke calls its onClick.
 */
package ru.renritec.player.plugin.renritec.endscreen.ui.views.restart

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.player.ui.restart.common.viewmodel.RestartViewModel

private class RestartButtonClickReference(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    RestartViewModel::class.java,
    "onClick",
    "onClick()V",
    0,
), Function0<Any?> {

    /**
     * The stored receiver is cast on every call, so a mismatched type throws only when invoked.
     */
    override fun invoke() {
        (receiver as RestartViewModel).onClick()
    }
}
