/*
 * Connects the authorization manager to the auth screen. The UI calls login, loginForTv, bindPhone
 * or openTerms, and each emits an open-screen event. From init onward, the manager's
 * authorizationState flow is collected and mapped to a loading flag in viewState and one-off
 * commands in viewEvent. The skipNotification flag is shared between these two paths: the entry
 * calls store it, and the later user-info success state reads it to decide whether to show a
 * notification. Wherever a state emits a close event together with another event, the close event
 * comes first.
 */
package ru.renritec.rutubecore.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState.Empty
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState.LoginGettingUserInfo
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState.LoginGettingUserInfoSuccess
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState.LoginStarted
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState.LogoutStarted
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState.NonAuthorized
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.CloseRupassAuthFragment
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.InvokeGeneralErrorAction
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.LoginSuccess
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.LogoutSuccess
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.OpenRupassAuthFragment
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.OpenRupassPhoneBindingFragment
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.OpenRupassTermsFragment
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.OpenTvRupassAuthFragment
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.ShowLoginErrorNotification
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.ShowSignInSuccessNotification
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent.ShowSignUpSuccessNotification
import ru.renritec.rutubecore.utils.SingleLiveDataEvent

class RuPassAuthViewModel(
    private val coreRuPassAuthorizationManager: CoreRuPassAuthorizationManager
) : ViewModel() {
    /**
     * Set by login, bindPhone and openTerms and read only when user info arrives. loginForTv
     * leaves it unchanged, so a TV login keeps whatever value the last of those calls stored,
     * starting from false.
     */
    private var skipNotification = false

    /**
     * Holds the loading flag. It is true while user info is fetched or logout runs, and false once
     * the state is authorized or non-authorized.
     */
    private val _viewState = MutableLiveData<RuPassAuthViewState>()
    val viewState: LiveData<RuPassAuthViewState> = _viewState

    /**
     * One-off commands for the screen, exposed read-only through viewEvent.
     */
    private val _viewEvent = SingleLiveDataEvent<RuPassAuthViewEvent>()
    val viewEvent: LiveData<RuPassAuthViewEvent> = _viewEvent

    /**
     * Collection starts at construction and runs in viewModelScope until the view model is
     * cleared.
     */
    init {
        observeOnAuthorizationState()
    }

    /**
     * Авторизация через РуПасс: инициирует открытие фрагмента авторизации
     *
     * @param startDestination - наченльный экран фрагмента авторизации
     */
    fun login(skipNotification: Boolean, startDestination: StartDestination) {
        // Stored before the manager is notified, so the value is in place before any state this
        // call leads to is handled.
        this.skipNotification = skipNotification
        // Tells the manager a login has begun before the screen is asked to open.
        coreRuPassAuthorizationManager.onLoginStart()
        _viewEvent.value = OpenRupassAuthFragment(startDestination)
    }

    fun loginForTv(
        sourceTitle: String?,
        sourceAnalyticsName: String?,
        startDestination: StartDestination
    ) {
        // Same order as login, but the source title and analytics name go to the TV screen and
        // skipNotification is not touched.
        coreRuPassAuthorizationManager.onLoginStart()
        _viewEvent.value = OpenTvRupassAuthFragment(startDestination, sourceTitle, sourceAnalyticsName)
    }

    /**
     * Привязка телефона к аккаунту через РуПасс
     */
    fun bindPhone(skipNotification: Boolean) {
        // No onLoginStart call here; only the phone-binding screen is opened, while the flag still
        // governs the success notification if a login state follows.
        this.skipNotification = skipNotification
        _viewEvent.value = OpenRupassPhoneBindingFragment
    }

    fun openTerms(skipNotification: Boolean) {
        // Stores the flag the same way as bindPhone, then asks the screen to open the terms.
        this.skipNotification = skipNotification
        _viewEvent.value = OpenRupassTermsFragment
    }


    /**
     * Подписка на изменение состояния авторизации
     */
    fun observeOnAuthorizationState() {
        // Collected in viewModelScope, which runs on the main dispatcher, as the direct LiveData
        // value assignments below require.
        coreRuPassAuthorizationManager.authorizationState
            .onEach { state ->
                when (state) {
                    is Empty -> {}
                    is AuthorizationState.Authorized -> {
                        // Clears loading, closes the auth screen and then reports LoginSuccess
                        // with the sign-up flag, e.g. isSignUp = true gives LoginSuccess(true).
                        _viewState.value = RuPassAuthViewState(false)
                        _viewEvent.value = CloseRupassAuthFragment
                        _viewEvent.value = LoginSuccess(state.isSignUp)
                    }

                    is LoginGettingUserInfo -> {
                        // Shows loading; nothing is emitted until the fetch succeeds or fails.
                        _viewState.value = RuPassAuthViewState(true)
                    }

                    is LoginGettingUserInfoSuccess -> {
                        // Returns only from this emission's lambda, not from the collection.
                        // Example: skipNotification = false and isSignUp = true emits
                        // ShowSignUpSuccessNotification; with skipNotification = true nothing is
                        // sent.
                        if (skipNotification) return@onEach
                        if (state.isSignUp) {
                            _viewEvent.value = ShowSignUpSuccessNotification
                        } else {
                            _viewEvent.value = ShowSignInSuccessNotification
                        }
                    }

                    is LogoutStarted -> {
                        // Logout also shows loading, which is cleared when NonAuthorized arrives.
                        _viewState.value = RuPassAuthViewState(true)
                    }

                    is LoginStarted -> {
                    }

                    is NonAuthorized -> {
                        // Every non-authorized sub-state clears loading first; the inner state
                        // then picks the event.
                        _viewState.value = RuPassAuthViewState(false)
                        when (state.innerState) {
                            AuthorizationState.NonAuthorizationState.LOGOUT -> {
                                _viewEvent.value = LogoutSuccess
                            }

                            AuthorizationState.NonAuthorizationState.INITIAL_STATE -> {}
                            AuthorizationState.NonAuthorizationState.ERROR -> {
                                // A general error closes the screen, then triggers the general
                                // error action.
                                _viewEvent.value = CloseRupassAuthFragment
                                _viewEvent.value = InvokeGeneralErrorAction
                            }

                            AuthorizationState.NonAuthorizationState.GETTING_USER_INFO_FAILED -> {
                                // A failed user-info fetch closes the screen and shows the login
                                // error notification instead of the general error action.
                                _viewEvent.value = CloseRupassAuthFragment
                                _viewEvent.value = ShowLoginErrorNotification
                            }

                            // Cancelling only closes the screen, with no notification.
                            AuthorizationState.NonAuthorizationState.AUTHORIZATION_CANCEL -> {
                                _viewEvent.value = CloseRupassAuthFragment
                            }
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }
}
