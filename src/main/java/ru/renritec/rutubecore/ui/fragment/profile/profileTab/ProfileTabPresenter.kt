package ru.renritec.rutubecore.ui.fragment.profile.profileTab

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter

/**
 * The "Profile" tab: opens the profile screen in the tab once its view first attaches.
 */
@InjectViewState
class ProfileTabPresenter(
    val rootPresenter: RootPresenter,
) : MvpPresenter<ProfileTabView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.openProfile()
    }
}
