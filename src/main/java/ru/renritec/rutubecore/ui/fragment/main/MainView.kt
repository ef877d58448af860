/*
 * Lists the commands MainPresenter can send to the main screen. By default only the latest
 * switchTo is kept and replayed to a reattached view. Closing phone binding and showing the
 * no-internet stub run once and are not replayed.
 */
package ru.renritec.rutubecore.ui.fragment.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE

@StateStrategyType(value = AddToEndSingleStrategy::class)
public interface MainView : MvpView {

    public fun switchTo(mode: LOADING_DATA_STATE)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    public fun closePhoneBindingFragment()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    public fun showNoInternetStub()

}
