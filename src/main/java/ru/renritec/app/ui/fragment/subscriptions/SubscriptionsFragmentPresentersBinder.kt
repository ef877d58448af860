/*
 * Tells the MVP library how to fill SubscriptionsFragment's presenter field. The only field entry
 * is LOCAL with no tag. It gets its presenter by calling the fragment's providePresenter, and bind
 * stores the instance it is handed in the fragment's lateinit presenter property.
 */
package ru.renritec.app.ui.fragment.subscriptions

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `SubscriptionsFragment$$PresentersBinder` :
    PresenterBinder<SubscriptionsFragment>() {
    inner class presenterBinder :
        PresenterField<SubscriptionsFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            SubscriptionsPresenter::class.java
        ) {
        override fun bind(view: SubscriptionsFragment, presenter: MvpPresenter<*>) {
            view.presenter =
                presenter as SubscriptionsPresenter
        }

        override fun providePresenter(view: SubscriptionsFragment): MvpPresenter<*> {
            return view.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<SubscriptionsFragment>> {
        val presenterFields: MutableList<PresenterField<SubscriptionsFragment>> =
            ArrayList(1)
        // A new field object is created on each call, and the list always holds exactly one entry.
        presenterFields.add(presenterBinder())
        return presenterFields
    }
}
