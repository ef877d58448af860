/*
 * Adapts the RuPassAuth sign-in library to the app's AuthorizationManager by keeping one in-memory
 * current user, persisted through AuthorizedUserStorage and republished as a multiplatform user
 * flow. Construction restores the stored user, reconciles it with the RuPass session, and then
 * subscribes to RuPass sign-in results and logout events. A successful sign-in or sign-up fetches
 * visitor data, stores the resulting user, runs an overridable extra step, and then emits states,
 * notifies listeners and tracks analytics, in that order. Logout, whether requested or reported by
 * RuPass, clears both caches, the session and the stored user before notifying listeners.
 */
package ru.renritec.rutubecore.manager.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import ru.renritec.authorization.AuthorizationChangeListener
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.AuthorizedUser
import ru.renritec.authorization.AuthorizedUserStorage
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState
import ru.renritec.multiplatform.shared.authorization.manager.ChildAccount
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.getCachePlugin
import ru.renritec.rupassauth.api.AuthScreenResult
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rutubeapi.network.executor.RtAuthDelegate
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.social.RtAvailableSocialNets
import ru.renritec.rutubeapi.network.request.social.RtLinkedSocialRequest
import ru.renritec.rutubeapi.network.request.visitor.VisitorRequest
import ru.renritec.rutubeapi.network.request.visitor.VisitorResponse
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker
import ru.renritec.rutubecore.manager.analytics.auth.NewAuthAnalyticsTracker
import ru.renritec.rutubecore.network.executeAsFlow
import ru.renritec.rutubecore.network.executeCancellableSuspended

/**
 * Subclasses can change behaviour through getAuthorizationExtraStep, handleAuthScreenResult,
 * triggerListeners and onLogout; all other state changes go through the private flows below.
 */
abstract class CoreRuPassAuthorizationManager(
    private val ruPassAuth: RuPassAuth,
    private val networkClient: NetworkClient,
    private val networkExecutor: RtNetworkExecutor,
    private val authorizedUserStorage: AuthorizedUserStorage,
    private val dispatchers: DispatchersProvider,
    private val analyticsTracker: AuthAnalyticsTracker? = null,
    newAuthAnalyticsTracker: NewAuthAnalyticsTracker? = null,
) : AuthorizationManager, RtAuthDelegate {

    /**
     * Holds the visitor-data pipeline for the sign-in in progress, so a new result or an error or
     * cancel can cancel it.
     */
    private var userInfoUpdaterJob: Job? = null
    /**
     * Seeded from storage at construction, so a persisted user is visible before any network call.
     */
    private val authorizedUserFlow: MutableStateFlow<AuthorizedUser?> =
        MutableStateFlow(authorizedUserStorage.authorizedUser)
    private val listeners: MutableList<AuthorizationChangeListener> = mutableListOf()
    /**
     * The SupervisorJob keeps a failure in one launched flow from cancelling the RuPass observers
     * that share this scope.
     */
    val managerScope =
        CoroutineScope(SupervisorJob() + dispatchers.main)
    val mutableAuthorizationState =
        MutableStateFlow<AuthorizationState>(AuthorizationState.Empty)

    private val unexpectedLogoutEventSender = SharedEventSender<Unit>(managerScope)
    /**
     * The initial value is computed synchronously with Eagerly sharing, so .value is already
     * correct before the mapping coroutine first runs on the main dispatcher.
     */
    protected val multiplatformAuthorizedUserFlow: StateFlow<ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser?> =
        authorizedUserFlow
            .map { it.toMultiplatformAuthorizedUser() }
            .stateIn(
                managerScope,
                SharingStarted.Eagerly,
                currentAuthorizedUser.toMultiplatformAuthorizedUser()
            )

    /**
     * The field initializers above run before this block, so the flows and scope exist; initial
     * state is resolved before RuPass events are observed.
     */
    init {
        resolveInitialState()
        observeOnRuPass()
    }

    /**
     * The setter updates only the flow; callers that must persist also write authorizedUserStorage
     * themselves.
     */
    var currentAuthorizedUser: AuthorizedUser?
        get() = authorizedUserFlow.value
        set(value) {
            authorizedUserFlow.value = value
        }

    // AuthorizationManager implementation
    override val authorizedUser: StateFlow<ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser?>
        get() = multiplatformAuthorizedUserFlow

    override val authorizationState: StateFlow<AuthorizationState>
        get() = mutableAuthorizationState.asStateFlow()


    /**
     * Prefixes the legacy token with the Bearer scheme; a missing token gives null, not a bare
     * prefix.
     */
    override fun getAuthToken(): String? = ruPassAuth.getTokenLegacy()?.let { "Bearer $it" }

    /**
     * Needs both a known user and a RuPass session, whereas hasAuthToken needs only the session,
     * so during the visitor fetch hasAuthToken can be true while this is still false.
     */
    final override fun isLoggedIn(): Boolean =
        currentAuthorizedUser != null && ruPassAuth.isLoggedIn()

    final override fun hasAuthToken(): Boolean = ruPassAuth.isLoggedIn()

    override fun refreshAuthToken() {
        ruPassAuth.refreshTokenLegacy()
    }

    override fun addListener(listener: AuthorizationChangeListener) {
        listeners.add(listener)
    }

    override fun getCurrentUser(): StateFlow<AuthorizedUser?> = authorizedUserFlow.asStateFlow()

    /**
     * Drops null emissions from the sender; one event is sent per RuPass logout event, after
     * cleanup.
     */
    override fun observeOnUnexpectedLogoutEvent(): Flow<Unit> =
        unexpectedLogoutEventSender.observe().filterNotNull()

    override fun removeListener(listener: AuthorizationChangeListener) {
        listeners.remove(listener)
    }

    /**
     * With no current user the copy yields null, so nothing changes; otherwise the avatar is
     * resized to size S and storage mirrors the in-memory user.
     */
    override fun updateAvatarUrl(avatarUrl: String?) {
        currentAuthorizedUser = currentAuthorizedUser?.copy(
            avatarUrl = avatarUrl?.configureRenritecImageUrl(RenritecImageSize.S)
        )
        authorizedUserStorage.authorizedUser = currentAuthorizedUser
    }

    override fun logout(postAction: (() -> Unit)?) {
        logoutInternal(fromUser = true, postAction = postAction)
    }

    fun onLoginStart() {
        managerScope.launch {
            mutableAuthorizationState.emit(AuthorizationState.LoginStarted)
        }
    }

    protected open fun getAuthorizationExtraStep(): Flow<Any> = flowOf(Unit)

    /**
     * Error and Cancel cancel any visitor fetch in flight so its later emissions cannot overwrite
     * the NonAuthorized state emitted here.
     */
    protected open suspend fun handleAuthScreenResult(result: AuthScreenResult) {
        when (result) {
            AuthScreenResult.Error -> {
                userInfoUpdaterJob?.cancel()
                val state = AuthorizationState.NonAuthorizationState.ERROR
                mutableAuthorizationState.emit(AuthorizationState.NonAuthorized(state))
            }

            AuthScreenResult.Cancel -> {
                userInfoUpdaterJob?.cancel()
                val state = AuthorizationState.NonAuthorizationState.AUTHORIZATION_CANCEL
                mutableAuthorizationState.emit(AuthorizationState.NonAuthorized(state))
            }

            is AuthScreenResult.SuccessSignIn, is AuthScreenResult.SuccessSignUp -> {
                updateUserInfo(result)
            }

            AuthScreenResult.PhoneBindingSuccess -> {
                // A phone binding with no signed-in user is ignored.
                val currentUser = currentAuthorizedUser ?: return
                val updatedUser = currentUser.copy(
                    isPhoneLinkedOnThisDevice = true
                ) ?: return
                authorizedUserStorage.authorizedUser = updatedUser
                currentAuthorizedUser = updatedUser
            }

            else -> Unit
        }
    }

    protected open fun triggerListeners(oldUser: AuthorizedUser?, newUser: AuthorizedUser?) {
        listeners.forEach { it.onAuthChanged(oldUser, newUser) }
    }

    /**
     * Captures the old user before clearing so listeners get an old-to-null transition; caches,
     * session, memory and storage are cleared before onLogout and listeners run, and postAction
     * runs last, after NonAuthorized LOGOUT is set.
     */
    private fun logoutInternal(fromUser: Boolean = false, postAction: (() -> Unit)? = null) {
        mutableAuthorizationState.value = AuthorizationState.LogoutStarted
        val oldUser = currentAuthorizedUser
        networkExecutor.clearCache()
        networkClient.getCachePlugin().clearAll()
        ruPassAuth.logout(fromUser)
        currentAuthorizedUser = null
        authorizedUserStorage.clearAuthorizedUser()
        onLogout()
        triggerListeners(oldUser, currentAuthorizedUser)
        mutableAuthorizationState.value =
            AuthorizationState.NonAuthorized(AuthorizationState.NonAuthorizationState.LOGOUT)
        postAction?.invoke()
    }

    /**
     * Cancels the previous fetch first, so only one sign-in pipeline is active at a time.
     */
    private fun updateUserInfo(result: AuthScreenResult) {
        userInfoUpdaterJob?.cancel()
        userInfoUpdaterJob = networkExecutor.executeAsFlow(VisitorRequest(false))
            .onStart {
                // Runs before the request flow is collected, so the loading state is emitted and
                // both caches are emptied before visitor data is requested.
                mutableAuthorizationState.emit(AuthorizationState.LoginGettingUserInfo)
                networkExecutor.clearCache()
                networkClient.getCachePlugin().clearAll()
            }
            .map {
                // A response without an id tracks a failed authorization and throws, which routes
                // to the catch below: RuPass logout and GETTING_USER_INFO_FAILED.
                if (it.id == null) {
                    result.toAuthorizationType()?.let { type ->
                        analyticsTracker?.trackAuthorizationFailed(type, it.code)
                    }
                    throw NullPointerException("User Id must not be null.")
                }
                it
            }
            .flatMapMerge { response ->
                val oldUser = currentAuthorizedUser?.takeIf {
                    response.getPhoneStateType() == VisitorResponse.PhoneStateType.OK
                }
                // For a MIGRATED phone state, the linked socials of this id are fetched and the
                // entry whose net is PHONE supplies the uid; its failure also ends in the catch.
                val phoneUid = if (response.getPhoneStateType() == VisitorResponse.PhoneStateType.MIGRATED) {
                    networkExecutor.executeCancellableSuspended(
                        RtLinkedSocialRequest(response.id.toString())
                    ).items?.find { it.net?.name == RtAvailableSocialNets.PHONE }
                } else {
                    null
                }
                return@flatMapMerge flowOf(oldUser to AuthorizedUser(
                    response.id,
                    null,
                    response.email,
                    response.name,
                    phoneUid?.uid,
                    response.maskedPhoneNumber,
                    avatarUrl = response.avatarUrl
                ))
            }
            .onEach {
                // The user is stored before the extra step runs, so the extra step already sees
                // isLoggedIn true.
                val updatedAuthorizedUser = it.second
                currentAuthorizedUser = updatedAuthorizedUser
                authorizedUserStorage.authorizedUser = updatedAuthorizedUser
            }
            .flatMapMerge { result ->
                getAuthorizationExtraStep().map { result }
            }
            .onEach {
                val oldUser = it.first
                val updatedAuthorizedUser = it.second
                // Here result is the function's AuthScreenResult parameter, not the pair named
                // result in the lambda above.
                val isNewUser = result is AuthScreenResult.SuccessSignUp
                mutableAuthorizationState.emit(
                    AuthorizationState.LoginGettingUserInfoSuccess(
                        isSignUp = isNewUser
                    )
                )
                triggerListeners(
                    oldUser = oldUser,
                    newUser = updatedAuthorizedUser
                )
                mutableAuthorizationState.emit(
                    AuthorizationState.Authorized(
                        isSignUp = isNewUser
                    )
                )
                // Returning from onEach skips tracking only when the result maps to no
                // authorization type.
                analyticsTracker?.trackAuthorizationSucceed(
                    authorizationType = result.toAuthorizationType() ?: return@onEach,
                    userId = updatedAuthorizedUser.userId
                )
            }
            .catch {
                // Handles any upstream exception, including network, null id, linked-social and
                // extra-step failures.
                val state = AuthorizationState.NonAuthorizationState.GETTING_USER_INFO_FAILED
                ruPassAuth.logout()
                mutableAuthorizationState.emit(AuthorizationState.NonAuthorized(state))
            }
            .launchIn(managerScope)
    }

    protected open fun onLogout() {}

    /**
     * Decides the start state: with a user and a session it is Authorized(false); otherwise a
     * session with no user is logged out of RuPass, and a stored user with no session is cleared.
     */
    private fun resolveInitialState() {
        mutableAuthorizationState.value = if (isLoggedIn()) {
            AuthorizationState.Authorized(false)
        } else {
            AuthorizationState.NonAuthorized()
        }
        if (mutableAuthorizationState.value is AuthorizationState.Authorized) return
        if (ruPassAuth.isLoggedIn()) {
            ruPassAuth.logout()
        } else if (currentAuthorizedUser != null) {
            currentAuthorizedUser = null
            authorizedUserStorage.clearAuthorizedUser()
        }
    }

    private fun observeOnRuPass() {
        // Results are handled one at a time in order of arrival on the main dispatcher.
        ruPassAuth.getAuthScreenResult()
            .onEach { handleAuthScreenResult(it) }
            .launchIn(managerScope)
        ruPassAuth.observeOnLogoutEvent()
            .onEach {
                // Tracked before logoutInternal clears the user, so the dropped user's id is still
                // available.
                analyticsTracker?.trackAuthorizationDropped(
                    userId = currentAuthorizedUser?.userId
                )
                logoutInternal(fromUser = false, postAction = null)
                // Sent after cleanup, so observers of unexpected logout see the cleared user and
                // the LOGOUT state.
                unexpectedLogoutEventSender.send(Unit)
            }
            .launchIn(managerScope)
    }

    /**
     * Only the two success results map to a type; Error, Cancel, phone binding and any other
     * result map to null.
     */
    private fun AuthScreenResult.toAuthorizationType(): AuthAnalyticsTracker.AuthorizationType? {
        return when (this) {
            is AuthScreenResult.SuccessSignIn -> AuthAnalyticsTracker.AuthorizationType.SignIn
            is AuthScreenResult.SuccessSignUp -> AuthAnalyticsTracker.AuthorizationType.SignUp
            else -> null
        }
    }

    /**
     * A null user stays null; a missing id becomes -1 and a missing name an empty string.
     */
    private fun AuthorizedUser?.toMultiplatformAuthorizedUser(): ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser? {
        return this?.let {
            ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser(
                userId = userId ?: -1,
                userName = userName ?: "",
                avatarUrl = avatarUrl,
                currentChildAccount = currentChildAccount.toMultiplatformChildAccount()
            )
        }
    }

    /**
     * Only childId is carried over to the multiplatform child account.
     */
    private fun ru.renritec.authorization.ChildAccount?.toMultiplatformChildAccount(): ChildAccount? {
        return this?.let {
            ChildAccount(childId = childId)
        }
    }
}
