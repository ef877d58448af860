/*
 * Tells Moxy how CoreRootActivity gets its RootPresenter. getPresenterFields lists the one
 * presenter field, whose binder builds a new RootPresenter on request and writes the presenter
 * Moxy hands back into the activity's lateinit presenter property.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CoreRootActivity$$PresentersBinder` : PresenterBinder<CoreRootActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<CoreRootActivity>> {
        val presenterFields: MutableList<PresenterField<CoreRootActivity>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<CoreRootActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        RootPresenter::class.java
    ) {

        override fun bind(target: CoreRootActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy hands back anything other than a RootPresenter.
            target.presenter = presenter as RootPresenter
        }

        override fun providePresenter(target: CoreRootActivity): MvpPresenter<*> = RootPresenter()
    }
}
