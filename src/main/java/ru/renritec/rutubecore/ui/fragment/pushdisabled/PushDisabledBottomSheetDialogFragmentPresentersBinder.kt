/*
 * Registers the single presenter field of PushDisabledBottomSheetDialogFragment for Moxy: a LOCAL
 * PushDisabledPresenter named presenter, with no tag.
 */
package ru.renritec.rutubecore.ui.fragment.pushdisabled

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PushDisabledBottomSheetDialogFragment$$PresentersBinder` : PresenterBinder<PushDisabledBottomSheetDialogFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PushDisabledBottomSheetDialogFragment>> {
        val presenterFields: MutableList<PresenterField<PushDisabledBottomSheetDialogFragment>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<PushDisabledBottomSheetDialogFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        PushDisabledPresenter::class.java
    ) {

        /**
         * Moxy passes the presenter it created or kept for this sheet, and it is stored into the
         * sheet's presenter field.
         */
        override fun bind(target: PushDisabledBottomSheetDialogFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as PushDisabledPresenter
        }

        /**
         * A fresh PushDisabledPresenter is built with no arguments instead of being asked of the
         * fragment, so the sheet needs no providePresenter of its own.
         */
        override fun providePresenter(target: PushDisabledBottomSheetDialogFragment): MvpPresenter<*> = PushDisabledPresenter()
    }
}
