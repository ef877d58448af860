/*
 * Gives Moxy the view state for FeedPresenter; getViewState returns a new FeedView$$State instance
 * on each call.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedView$$State`()
    }
}
