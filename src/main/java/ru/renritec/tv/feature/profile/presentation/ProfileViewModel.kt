/*
 * Holds the profile screen state and turns the screen's button presses into navigation and
 * analytics calls. On construction it reads the current user from AuthorizationManager once. A
 * logged-in user fills the state and fires a profile-show event; otherwise the screen is replaced
 * by the login flow, which reopens the profile when it completes. State lives in a private
 * MutableStateFlow that the screen collects read-only through viewState.
 */
package ru.renritec.tv.feature.profile.presentation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.core.buildconfig.AppVersionProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.tv.feature.profile.analytics.ProfileEventTracker
import ru.renritec.tv.feature.profile.analytics.ProfileEventsHandler
import ru.renritec.tv.feature.profile.navigation.ProfileRouter

class ProfileViewModel(
    private val authorizationManager: AuthorizationManager,
    private val profileEventsHandler: ProfileEventsHandler,
    private val profileEventTracker: ProfileEventTracker,
    private val router: ProfileRouter,
    private val appVersionProvider: AppVersionProvider,
) : ViewModel() {

    private val _viewState: MutableStateFlow<ProfileFragmentState> = MutableStateFlow(
        ProfileFragmentState())
    /**
     * Each access wraps the same flow in a read-only view, so collectors see every setViewState
     * update but cannot write to it.
     */
    internal val viewState: StateFlow<ProfileFragmentState>
        get() = _viewState.asStateFlow()

    init {
        loadUserInfo()
    }
    private fun setViewState(state: ProfileFragmentState) {
        _viewState.value = state
    }
    /**
     * Reads authorizedUser once as a snapshot, so later changes to the user do not reach this
     * state. A logged-out manager and a missing user object both lead to login.
     */
    private fun loadUserInfo() {
        val currentState = authorizationManager.authorizedUser.value
        if (!authorizationManager.isLoggedIn()) {
            startLogin()
            return
        }
        if (currentState == null) {
            startLogin()
            return
        }
        setViewState(
            ProfileFragmentState(
                isLoading = false,
                avatarUrl = currentState.avatarUrl ?: "",
                username = currentState.userName
            )
        )
        sendProfileShowAnalyticsEvent()
    }
    /**
     * The first closeTopFragment removes this profile screen before login starts. The completion
     * callback closes the top fragment again and then opens the profile anew.
     */
    private fun startLogin() {
        router.closeTopFragment()
        router.startLogin(
            sourceAnalyticsName = "profile",
        ) { _, _ ->
            router.closeTopFragment()
            router.toProfile()
        }
    }
    /**
     * This does not log out by itself: it reports the click, with a null userId if no user is set,
     * and opens a confirmation alert.
     */
    fun onLogoutClick() {
        val userId = authorizationManager.authorizedUser.value?.userId
        profileEventsHandler.onLogoutClick(userId)
        profileEventTracker.onLogoutClick()
        router.toEnsureLogoutAlert()
    }

    fun onUserAgreementClick() {
        profileEventsHandler.onUserAgreementClick()
        profileEventTracker.onJuridicalInformationClick()
        router.openTerms()
    }

    fun toPaidSubscriptions() {
        router.toPaidSubscriptions()
    }

    /**
     * The handler event is sent in every case; the tracker event is sent only while logged in.
     */
    fun sendScreenShowAnalyticsEvent() {
        profileEventsHandler.onScreenShow()
        if (authorizationManager.isLoggedIn()) {
            profileEventTracker.onScreenShown()
        }
    }

    /**
     * Drops the last dot-separated part, so 1.4.2 becomes 1.4; a version without a dot is returned
     * whole.
     */
    val appVersion: String
        get() = appVersionProvider().substringBeforeLast('.')


    fun sendProfileShowAnalyticsEvent() {
        profileEventsHandler.onProfileShow()
    }

    companion object
}
