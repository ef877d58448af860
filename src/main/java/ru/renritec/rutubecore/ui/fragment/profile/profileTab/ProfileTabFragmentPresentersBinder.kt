/*
 * Tells Moxy how to create and attach the ProfileTabFragment presenter. There is one LOCAL field
 * named presenter, of type ProfileTabPresenter. It is obtained from the fragment's own
 * providePresenter and written back into its presenter field.
 */
package ru.renritec.rutubecore.ui.fragment.profile.profileTab

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProfileTabFragment$$PresentersBinder` : PresenterBinder<ProfileTabFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileTabFragment>> {
        val presenterFields: MutableList<PresenterField<ProfileTabFragment>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * LOCAL with a null tag keeps this presenter for this fragment rather than sharing it by tag.
     */
    inner class presenterBinder : PresenterField<ProfileTabFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ProfileTabPresenter::class.java
    ) {

        override fun bind(target: ProfileTabFragment, presenter: MvpPresenter<*>?) {
            // Moxy hands over the presenter it created or kept for this fragment, and it is stored
            // into the fragment's presenter field.
            target.presenter = presenter as ProfileTabPresenter
        }

        override fun providePresenter(target: ProfileTabFragment): MvpPresenter<*> = target.providePresenter()
    }
}
