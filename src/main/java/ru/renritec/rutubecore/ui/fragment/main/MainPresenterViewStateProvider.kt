/*
 * Returns a new `MainView$$State` to Moxy on each call, as the view state that MainPresenter's
 * commands pass through.
 */
package ru.renritec.rutubecore.ui.fragment.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}
