/*
 * The profile tab view has a single command. Under AddToEndSingleStrategy, at most one openProfile
 * stays queued, and it is replayed to reattached views.
 */
package ru.renritec.rutubecore.ui.fragment.profile.profileTab

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ProfileTabView : MvpView {
    fun openProfile()
}
