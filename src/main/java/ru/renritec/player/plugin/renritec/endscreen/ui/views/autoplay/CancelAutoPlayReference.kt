package ru.renritec.player.plugin.renritec.endscreen.ui.views.autoplay

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.player.plugin.renritec.endscreen.ui.RenritecEndScreenViewModel

/**
 * Bound no-argument reference to onCancelAutoPlayClick; invoke casts the receiver, so it must be a
 * RenritecEndScreenViewModel.
 */
private class CancelAutoPlayReference(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    RenritecEndScreenViewModel::class.java,
    "onCancelAutoPlayClick",
    "onCancelAutoPlayClick()V",
    0,
), Function0<Any?> {

    override fun invoke() {
        (receiver as RenritecEndScreenViewModel).onCancelAutoPlayClick()
    }
}
