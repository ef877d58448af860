package ru.renritec.app.manager.auth

import kotlinx.coroutines.launch
import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker
import ru.renritec.authorization.AuthorizedUser
import ru.renritec.authorization.AuthorizedUserStorage
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rupassauth.api.AuthScreenResult
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.social.RtAvailableSocialNets
import ru.renritec.rutubeapi.network.request.social.RtLinkedSocialRequest
import ru.renritec.rutubeapi.network.request.visitor.VisitorRequest
import ru.renritec.rutubeapi.network.request.visitor.VisitorResponse
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager
import ru.renritec.rutubecore.network.executeCancellableSuspended

class RuPassAuthorizationManager(
    ruPassAuth: RuPassAuth,
    networkClient: NetworkClient,
    private val networkExecutor: RtNetworkExecutor,
    private val authorizedUserStorage: AuthorizedUserStorage,
    dispatchers: DispatchersProvider,
    private val analyticsTracker: RuPassAuthAnalyticsTracker
) : CoreRuPassAuthorizationManager(
    ruPassAuth = ruPassAuth,
    networkClient = networkClient,
    networkExecutor = networkExecutor,
    authorizedUserStorage = authorizedUserStorage,
    dispatchers = dispatchers,
    analyticsTracker = analyticsTracker
) {
    /**
     * Refresh only for an existing session, so a logged-out start makes no network calls.
     */
    init {
        if (isLoggedIn) {
            updateUserDataOnStart()
        }
    }

    fun updateUserDataOnStart() {
        managerScope.launch {
            val visitorResponse = networkExecutor.executeCancellableSuspended(VisitorRequest(false))
            // On a failed visitor request the stored user is left unchanged.
            if (!visitorResponse.isSuccess) {
                return@launch
            }
            // Stays null unless the phone is migrated and a PHONE link is found.
            var uid: String? = null
            // The phone link uid is only looked up for accounts with a migrated phone
            if (visitorResponse.phoneStateType == VisitorResponse.PhoneStateType.MIGRATED) {
                val linksResponse = networkExecutor
                    .executeCancellableSuspended(RtLinkedSocialRequest(visitorResponse.id.toString()))
                // Null items or no PHONE entry leave uid null.
                uid = linksResponse.items?.find { item ->
                    item.net?.name == RtAvailableSocialNets.PHONE
                }?.uid
            }
            val user = AuthorizedUser(
                visitorResponse.id,
                null,
                visitorResponse.email,
                visitorResponse.name,
                uid,
                visitorResponse.maskedPhoneNumber,
                avatarUrl = visitorResponse.avatarUrl
            )
            // Updates both the in-memory user and the persisted copy, so they match after a
            // refresh.
            setAuthorizedUser(user)
            authorizedUserStorage.setAuthorizedUser(user)
        }
    }

    override fun onLogout() {
        super.onLogout()
        // Runs after the base logout, so the login type is cleared only once logout has been
        // handled.
        analyticsTracker.clearCurrentLoginType()
    }

    override suspend fun handleAuthScreenResult(result: AuthScreenResult) {
        // Only Cancel clears the login type. Every result is still passed to the base handler.
        if (result == AuthScreenResult.Cancel) {
            analyticsTracker.clearCurrentLoginType()
        }
        super.handleAuthScreenResult(result)
    }
}
