/*
 * Registers one local presenter field on CoreTabsFragment with the MVP library. The library gets
 * the instance from the fragment's providePresenter, then bind assigns it to the fragment's
 * presenter property.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CoreTabsFragment$$PresentersBinder` : PresenterBinder<CoreTabsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CoreTabsFragment>> {
        // The capacity of 1 matches the single presenter field declared below.
        val presenterFields: MutableList<PresenterField<CoreTabsFragment>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<CoreTabsFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        TabsFragmentPresenter::class.java
    ) {

        override fun bind(target: CoreTabsFragment, presenter: MvpPresenter<*>?) {
            // The cast assumes the library passes back the TabsFragmentPresenter that
            // providePresenter created.
            target.presenter = presenter as TabsFragmentPresenter
        }

        override fun providePresenter(target: CoreTabsFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
