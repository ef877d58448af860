package ru.renritec.authorization

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's AuthorizationManager: the multiplatform one plus the app's own user and listeners.
 */
interface AuthorizationManager : ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager {

    fun getCurrentUser(): StateFlow<AuthorizedUser?>

    fun addListener(listener: AuthorizationChangeListener)

    fun removeListener(listener: AuthorizationChangeListener)

    fun observeOnUnexpectedLogoutEvent(): Flow<Unit>
}

/**
 * The app's current user (the multiplatform `authorizedUser` property holds the shared model).
 */
fun AuthorizationManager.getAuthorizedUser(): AuthorizedUser? = getCurrentUser().value
