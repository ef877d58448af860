/*
 * Gives Moxy a new `ProfileTabView$$State` for a ProfileTabPresenter; that state buffers
 * openProfile for views that attach later.
 */
package ru.renritec.rutubecore.ui.fragment.profile.profileTab

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileTabPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ProfileTabView$$State`()
}
