package ru.renritec.rutubecore.ui.activity.tabs

import com.arellomobile.mvp.presenter.InjectPresenter
import ru.renritec.rutubecore.ui.activity.BaseActivity

/**
 * The phone app's root screen: hosts the fragments through [router] and routes resource clicks
 * through its [RootPresenter].
 */
abstract class CoreRootActivity : BaseActivity(), RootView {

    @InjectPresenter
    lateinit var presenter: RootPresenter

    abstract val router: CoreRootActivityRouter

    fun logClickSearch(source: String, authorIds: String?) = presenter.logClickSearch(source, authorIds)
}
