package ru.renritec.rutubecore.ui.activity.tabs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `CoreRootActivity$$PresentersBinder` : PresenterBinder<CoreRootActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<CoreRootActivity>> {
        val presenterFields: MutableList<PresenterField<CoreRootActivity>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<CoreRootActivity>(
        "presenter",
        null,
        RootPresenter::class.java
    ) {

        override fun bind(target: CoreRootActivity, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as RootPresenter
        }

        override fun providePresenter(target: CoreRootActivity): MvpPresenter<*> = RootPresenter()
    }
}
