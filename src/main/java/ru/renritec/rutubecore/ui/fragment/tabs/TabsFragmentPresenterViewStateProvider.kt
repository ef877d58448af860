package ru.renritec.rutubecore.ui.fragment.tabs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider and the view state by their generated class names.
class `TabsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call creates a new TabsView$$State, so no view state is shared between callers.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `TabsView$$State`()

}
