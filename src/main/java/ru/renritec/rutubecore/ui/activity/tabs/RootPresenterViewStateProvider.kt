/*
 * Supplies the Moxy view state for RootPresenter and builds a new RootView$$State on every
 * getViewState call.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RootPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `RootView$$State`()

}
