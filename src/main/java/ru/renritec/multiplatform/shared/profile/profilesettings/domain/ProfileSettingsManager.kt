package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState

/**
 * The profile settings screens' data, kept for them.
 */
interface ProfileSettingsManager {
    val profileSettingsStateFlow: Flow<ProfileSettingsState>

    suspend fun updateEmail(newEmail: String): Result<ProfileSettingsState>

    suspend fun fetchProfile(): Result<ProfileSettingsState>

    suspend fun fetchAllProfiles(): Result<ProfileSettingsState>
}
