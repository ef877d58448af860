/*
 * Tells Moxy how to create and inject CoreMainFragment's one presenter, a LOCAL MainPresenter
 * field with no tag. When a new instance is needed, Moxy gets it from the fragment's
 * providePresenter. bind then casts it and assigns it to the fragment's presenter field, so it
 * must be a MainPresenter.
 */
package ru.renritec.rutubecore.ui.fragment.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

public class `CoreMainFragment$$PresentersBinder` : PresenterBinder<CoreMainFragment>() {

    public override fun getPresenterFields(): MutableList<PresenterField<CoreMainFragment>> {
        return ArrayList<PresenterField<CoreMainFragment>>(1).apply {
            add(presenterBinder())
        }
    }

    public inner class presenterBinder() :
        PresenterField<CoreMainFragment>("presenter", PresenterType.LOCAL, null, MainPresenter::class.java) {
        override fun bind(fragment: CoreMainFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as MainPresenter
        }

        override fun providePresenter(fragment: CoreMainFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
