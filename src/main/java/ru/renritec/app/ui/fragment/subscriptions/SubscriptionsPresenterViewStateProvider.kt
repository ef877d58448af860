/*
 * Supplies the view state for SubscriptionsPresenter, creating a new SubscriptionsView$$State on
 * each getViewState call.
 */
package ru.renritec.app.ui.fragment.subscriptions

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SubscriptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SubscriptionsView$$State`()
    }
}
