package ru.renritec.app.data.user

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.data.CurrentUserProvider
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider

class CurrentUserProviderImpl(
    private val authorizationManager: AuthorizationManager,
    private val iInstallUUIDProvider: IInstallUUIDProvider,
) : CurrentUserProvider {
    /**
     * Asks the manager on every read, so this never goes stale after login or logout.
     */
    override val isUserAuthorized: Boolean
        get() = authorizationManager.authorizedUser  !=null

    /**
     * Null both when nobody is authorized and when the user has no id.
     */
    override val userId: String?
        get() = authorizationManager.authorizedUser?.userId?.toString()
}
