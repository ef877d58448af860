package ru.renritec.rutubecore.ui.fragment.pushdisabled

import com.arellomobile.mvp.DefaultViewState
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * The push-disabled sheet's view has no commands of its own, so its state is Moxy's default one.
 */
class `PushDisabledPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = DefaultViewState()
}
