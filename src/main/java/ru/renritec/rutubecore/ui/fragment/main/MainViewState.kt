/*
 * Buffers MainView calls so the presenter can issue them whether or not a view is attached. Each
 * method wraps the call in a command carrying the strategy MainView declares for it and records
 * the command. It then applies the call to every attached view and lets the strategy finish with
 * the command. The inner command classes repeat the same call on a view that attaches later.
 */
package ru.renritec.rutubecore.ui.fragment.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE

public class `MainView$$State` : MvpViewState<MainView>(), MainView {

    private fun hasNotView() = mViews.isNullOrEmpty()
    public override fun switchTo(state: LOADING_DATA_STATE) {
        val command: ViewCommand<MainView> =
            SwitchToCommand(state)
        mViewCommands.beforeApply(command)
        // With no view attached the command stays recorded and afterApply is skipped. Even a
        // one-execution command such as showNoInternetStub therefore waits and runs when a view
        // next attaches.
        if (hasNotView()) return
        mViews.forEach {
            it.switchTo(state)
        }
        mViewCommands.afterApply(command)
    }

    public override fun closePhoneBindingFragment() {
        val command: ViewCommand<MainView> =
            ClosePhoneBindingFragmentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.closePhoneBindingFragment()
        }
        mViewCommands.afterApply(command)
    }

    public override fun showNoInternetStub() {
        val command: ViewCommand<MainView> =
            ShowNoInternetStubCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.showNoInternetStub()
        }
        mViewCommands.afterApply(command)
    }

    public inner class SwitchToCommand(
        public val mode: LOADING_DATA_STATE,
    ) : ViewCommand<MainView>("switchTo",
        AddToEndSingleStrategy::class.java) {
        public override fun apply(view: MainView) = view.switchTo(mode = mode)
    }

    public inner class ClosePhoneBindingFragmentCommand() : ViewCommand<MainView>("closePhoneBindingFragment", OneExecutionStateStrategy::class.java) {
        public override fun apply(view: MainView) = view.closePhoneBindingFragment()
    }

    public inner class ShowNoInternetStubCommand() : ViewCommand<MainView>("showNoInternetStub", OneExecutionStateStrategy::class.java) {
        public override fun apply(view: MainView) = view.showNoInternetStub()
    }
}
