/*
 * Gives Moxy a new ShowcaseView$$State as the view state for ShowcasePresenter.
 */
package ru.renritec.app.ui.fragment.showcase

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ShowcasePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ShowcaseView$$State`()
    }
}
