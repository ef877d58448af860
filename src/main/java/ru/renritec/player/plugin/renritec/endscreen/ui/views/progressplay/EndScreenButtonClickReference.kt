/*
 * Packages the end screen's next-video action as a no-argument callable, so a caller can hold and
 * run it without knowing the view model type.
 */
package ru.renritec.player.plugin.renritec.endscreen.ui.views.progressplay

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.player.plugin.renritec.endscreen.ui.RenritecEndScreenViewModel

/**
 * Bound no-argument reference to onEndScreenButtonClick; the receiver passed in must be a
 * RenritecEndScreenViewModel.
 */
private class EndScreenButtonClickReference(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    RenritecEndScreenViewModel::class.java,
    "onEndScreenButtonClick",
    "onEndScreenButtonClick()V",
    0,
), Function0<Any?> {

    /**
     * Each call sends the click event and starts the end screen action; a receiver of another type
     * fails with ClassCastException here.
     */
    override fun invoke() {
        (receiver as RenritecEndScreenViewModel).onEndScreenButtonClick()
    }
}
