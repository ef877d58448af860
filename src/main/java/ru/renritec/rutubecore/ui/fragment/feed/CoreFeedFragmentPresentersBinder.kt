/*
 * Connects CoreFeedFragment's presenter field to the MVP library. It reports one presenter field,
 * creates presenters through the fragment's providePresenter, and keys them by
 * providePresenterTag. bind then assigns the stored or new presenter back to the fragment.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CoreFeedFragment$$PresentersBinder` : PresenterBinder<CoreFeedFragment>() {

    override fun getPresenterFields(): List<PresenterField<CoreFeedFragment>> {
        val fields = ArrayList<PresenterField<CoreFeedFragment>>(1)
        fields.add(presenterBinder())
        return fields
    }

    /**
     * LOCAL type with a per-fragment tag, so presenters are looked up by providePresenterTag
     * rather than shared globally.
     */
    inner class presenterBinder : PresenterField<CoreFeedFragment>("presenter", PresenterType.LOCAL, null, FeedPresenter::class.java) {

        override fun bind(target: CoreFeedFragment, presenter: MvpPresenter<*>?) {
            // The cast assumes the library passes the FeedPresenter made by providePresenter.
            target.presenter = presenter as FeedPresenter
        }

        override fun providePresenter(delegateTarget: CoreFeedFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }

        override fun getTag(view: CoreFeedFragment): String = view.providePresenterTag()
    }

}
