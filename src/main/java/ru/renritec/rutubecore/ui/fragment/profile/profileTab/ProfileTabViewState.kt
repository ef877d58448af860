/*
 * Records each openProfile call in Moxy's command queue and forwards it to every attached view. A
 * view that attaches later is replayed the queued command.
 */
package ru.renritec.rutubecore.ui.fragment.profile.profileTab

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `ProfileTabView$$State` : MvpViewState<ProfileTabView>(), ProfileTabView {

    private fun hasNotView() = mViews.isNullOrEmpty()

    override fun openProfile() {
        val command: ViewCommand<ProfileTabView> = OpenProfileCommand()
        mViewCommands.beforeApply(command)
        // With no view attached, the call stops after queueing, and the queued command reaches the
        // next view when it attaches.
        if (hasNotView()) return
        mViews.forEach {
            it.openProfile()
        }
        mViewCommands.afterApply(command)
    }

    inner class OpenProfileCommand : ViewCommand<ProfileTabView>("openProfile", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileTabView) = view.openProfile()
    }
}
