package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState

/**
 * The profile settings screens' data, kept for them.
 */
interface ProfileSettingsManager {
    val profileSettingsStateFlow: Flow<ProfileSettingsState>

    /**
     * The signed-in user, null when signed out; the current value first.
     */
    val userStateFlow: Flow<AuthorizedUser?>

    suspend fun updateEmail(newEmail: String): Result<ProfileSettingsState>

    suspend fun fetchProfile(): Result<ProfileSettingsState>

    suspend fun fetchAllProfiles(): Result<ProfileSettingsState>
}
