/*
 * Keeps a single in-memory profile-settings state and brings it in line with remote data: each
 * public operation calls the profile repository or the channel interactor, merges a successful
 * result into the state, and returns either the new state or the call's own result. All writes go
 * through private helpers that call MutableStateFlow.update, so each merge is applied atomically
 * against the latest value. On failure the state is left as it was and the error is passed back
 * unchanged. Two background collectors started at construction react to the state: one resets it
 * to the empty state when authorization is lost, and the other pushes each non-null avatar URL to
 * the authorization manager.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.ChannelSettingsInteractor
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelAppearanceModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelImageModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ShortChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.UpdatedChannelAppearanceModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.clubmember.ClubMemberModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.gender.GenderModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.multipassprofile.MultipassProfileModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileAppearanceModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.visitor.VisitorModel

internal class ProfileSettingsManagerImpl(
    private val profileDataRepository: ProfileDataRepository,
    private val authorizationManager: AuthorizationManager,
    private val channelSettingsInteractor: ChannelSettingsInteractor,
) : ProfileSettingsManager {

    /**
     * Single source of truth for every method below; it starts empty and is reset to the same
     * empty value on logout and on channel deletion.
     */
    private val _profileSettingsStateFlow = MutableStateFlow(ProfileSettingsState.emptyState)
    /**
     * Read-only view of the state for consumers; writes stay private to this class.
     */
    override val profileSettingsStateFlow: Flow<ProfileSettingsState> = _profileSettingsStateFlow
    override val userStateFlow: Flow<AuthorizedUser?> = authorizationManager.authorizedUser

    override suspend fun updateEmail(
        newEmail: String
    ): Result<ProfileSettingsState> {
        // The old email is taken from the current state, so a state that was never fetched passes
        // whatever the empty state holds.
        val multipassProfileResult = profileDataRepository.updateEmail(
            newEmail = newEmail,
            oldEmail = currentState.currentEmail
        )
        if (multipassProfileResult.isSuccess) {
            val model = multipassProfileResult.getOrThrow()
            updateMultipass(model)
            return Result.success(currentState)
        } else {
            // A failed Result always carries an exception, so the non-null assertion cannot throw
            // here; the same holds in the other else branches below.
            val exception = multipassProfileResult.exceptionOrNull()!!
            return Result.failure(exception)
        }
    }

    /**
     * Read on every access, so a value taken after an update also includes changes made by any
     * other concurrent update.
     */
    private val currentState: ProfileSettingsState
        get() = _profileSettingsStateFlow.value

    private fun updateFullData(
        profile: ProfileModel,
        visitor: VisitorModel,
        multipassProfile: MultipassProfileModel,
        clubMember: ClubMemberModel
    ) {
        // Replaces all four sub-models at once; fields of the state not named here keep their
        // previous values.
        _profileSettingsStateFlow.update {
            it.copy(
                profile = profile,
                visitor = visitor,
                clubMember = clubMember,
                multipassProfile = multipassProfile
            )
        }
    }

    private fun updateProfileModel(
        profile: ProfileModel,
    ) {
        _profileSettingsStateFlow.update {
            it.copy(profile = profile)
        }
    }

    /**
     * If no profile is loaded, the profile stays null but the verification status is still taken
     * from the channel; a null appearance also stays null rather than being created.
     */
    private fun updateChannelModel(channelDataModel: ChannelDataModel) {
        _profileSettingsStateFlow.update {
            val profile = it.profile?.copy(
                name = channelDataModel.title,
                description = channelDataModel.description,
                appearance = it.profile.appearance?.copy(
                    avatarImage = channelDataModel.avatarUrl,
                    coverImage = channelDataModel.backgroundUrl,
                    donationUrl = channelDataModel.donationUrl,
                ),
            )
            it.copy(
                profile = profile,
                verificationStatus = channelDataModel.status,
            )
        }
    }

    private fun updateProfiles(
        profile: ProfileModel,
        multipassProfile: MultipassProfileModel,
    ) {
        _profileSettingsStateFlow.update {
            it.copy(
                profile = profile,
                multipassProfile = multipassProfile,
            )
        }
    }

    private fun updateMultipass(multipassProfile: MultipassProfileModel) {
        _profileSettingsStateFlow.update {
            it.copy(multipassProfile = multipassProfile)
        }
    }

    /**
     * Only the image named by the result's subtype is changed, avatar or cover; every other
     * appearance field and the rest of the profile are copied as they are.
     */
    private fun updateChannelAppearanceInternal(
        channelAppearanceModel: UpdatedChannelAppearanceModel,
    ) {
        _profileSettingsStateFlow.update {
            val profile = it.profile?.copy(
                appearance = when (channelAppearanceModel) {
                    is UpdatedChannelAppearanceModel.AvatarModel -> {
                        it.profile.appearance?.copy(
                            avatarImage = channelAppearanceModel.appearanceUrl,
                        )
                    }

                    is UpdatedChannelAppearanceModel.BackgroundModel -> {
                        it.profile.appearance?.copy(
                            coverImage = channelAppearanceModel.appearanceUrl,
                        )
                    }
                }
            )
            it.copy(profile = profile)
        }
    }

    /**
     * With an existing appearance, only its donation URL is replaced; with none, the returned
     * model becomes the whole appearance. Nothing changes while the profile itself is null.
     */
    private fun updateProfileAppearance(
        profileAppearanceModel: ProfileAppearanceModel
    ) {
        _profileSettingsStateFlow.update {
            val profile = it.profile?.copy(
                appearance = it.profile.appearance?.copy(
                    donationUrl = profileAppearanceModel.donationUrl,
                ) ?: profileAppearanceModel,
            )
            it.copy(profile = profile)
        }
    }

    /**
     * Drops every loaded model, not just channel data; used both after channel deletion and on
     * logout.
     */
    private fun clearState() {
        _profileSettingsStateFlow.update {
            ProfileSettingsState.emptyState
        }
    }

    /**
     * Touches only name and description, leaving the appearance and verification status as they
     * were.
     */
    private fun updateShortChannelDataInternal(
        shortChannelDataModel: ShortChannelDataModel,
    ) {
        _profileSettingsStateFlow.update {
            val profile = it.profile?.copy(
                name = shortChannelDataModel.title,
                description = shortChannelDataModel.description,
            )
            it.copy(profile = profile)
        }
    }

    /**
     * Refreshes only the profile part; the multipass, visitor and club data keep their earlier
     * values.
     */
    override suspend fun fetchProfile(): Result<ProfileSettingsState> {
        val profileResult = profileDataRepository.fetchProfile()
        if (profileResult.isSuccess) {
            val model = profileResult.getOrThrow()
            updateProfileModel(model)
            return Result.success(currentState)
        } else {
            val exception = profileResult.exceptionOrNull()!!
            return Result.failure(exception)
        }
    }

    override suspend fun fetchAllProfiles(): Result<ProfileSettingsState> {
        // Both requests run concurrently on the IO dispatcher, and the state is written only after
        // both have finished.
        return withContext(Dispatchers.IO) {
            val profileResultDeferred = async {
                profileDataRepository.fetchProfile()
            }

            val multipassProfileResultDeferred = async {
                profileDataRepository.fetchMultipassProfile()
            }

            val profileResult = profileResultDeferred.await()
            val multipassProfileResult = multipassProfileResultDeferred.await()
            val profile = profileResult.getOrNull()
            val multipassProfile = multipassProfileResult.getOrNull()
            // The state changes only when both succeed, so a half-fetched pair is never stored.
            // Example: profile fails with E1 and multipass succeeds, so the result is failure(E1)
            // and the state is unchanged.
            if (profile != null && multipassProfile != null) {
                updateProfiles(
                    profile = profile,
                    multipassProfile = multipassProfile,
                )
                Result.success(currentState)
            } else {
                // The profile error takes precedence over the multipass one; the bare Throwable
                // covers the case where neither result holds an exception but a value is still
                // null.
                val exception = profileResult.exceptionOrNull()
                    ?: multipassProfileResult.exceptionOrNull()
                    ?: Throwable()
                Result.failure(exception)
            }
        }
    }

    /**
     * Same all-or-nothing pattern as fetchAllProfiles, over four concurrent requests.
     */
    suspend fun fetchProfileFull(): Result<ProfileSettingsState> {
        return withContext(Dispatchers.IO) {
            val profileResultDeferred = async {
                profileDataRepository.fetchProfile()
            }

            val clubMemberResultDeferred = async {
                profileDataRepository.fetchClubStatus()
            }

            val visitorResultDeferred = async {
                profileDataRepository.fetchVisitor()
            }

            val multipassProfileResultDeferred = async {
                profileDataRepository.fetchMultipassProfile()
            }

            val profileResult = profileResultDeferred.await()
            val clubMemberResult = clubMemberResultDeferred.await()
            val visitorResult = visitorResultDeferred.await()
            val multipassProfileResult = multipassProfileResultDeferred.await()

            val profile = profileResult.getOrNull()
            val clubMember = clubMemberResult.getOrNull()
            val visitor = visitorResult.getOrNull()
            val multipassProfile = multipassProfileResult.getOrNull()
            // Error precedence is profile, then multipass, then club member, then visitor, which
            // differs from the order the requests are awaited. Example: visitor and multipass both
            // fail, so the multipass error is returned.
            val exception =
                profileResult.exceptionOrNull() ?: multipassProfileResult.exceptionOrNull()
                ?: clubMemberResult.exceptionOrNull() ?: visitorResult.exceptionOrNull()
            if (
                profile != null
                && clubMember != null
                && visitor != null
                && multipassProfile != null
            ) {
                updateFullData(
                    profile = profile,
                    visitor = visitor,
                    multipassProfile = multipassProfile,
                    clubMember = clubMember,
                )
                Result.success(currentState)
            } else {
                Result.failure(exception ?: Throwable())
            }
        }
    }

    suspend fun updateChannelAppearance(
        channelAppearance: ChannelAppearanceModel,
        image: ChannelImageModel,
    ): Result<UpdatedChannelAppearanceModel> {
        // The interactor's result is returned as is, and the state is patched only on success.
        val result = channelSettingsInteractor.updateChannelAppearance(
            channelAppearance = channelAppearance,
            image = image,
        )
        if (result.isSuccess) {
            updateChannelAppearanceInternal(
                channelAppearanceModel = result.getOrThrow(),
            )
        }
        return result
    }

    /**
     * The state is updated from the values the server returns, not from the name and description
     * arguments.
     */
    suspend fun updateChannelData(
        name: String,
        description: String,
    ): Result<ShortChannelDataModel> {
        val result = channelSettingsInteractor.updateChannelData(
            name = name,
            description = description,
        )
        if (result.isSuccess) {
            updateShortChannelDataInternal(result.getOrThrow())
        }
        return result
    }

    /**
     * A successful fetch overwrites the profile's name, description, images, donation URL and the
     * verification status in one update.
     */
    suspend fun fetchChannelData(): Result<ChannelDataModel> {
        val result = channelSettingsInteractor.getChannelData()
        if (result.isSuccess) {
            updateChannelModel(result.getOrThrow())
        }
        return result
    }

    /**
     * On success the whole settings state is reset, so the profile and multipass data must be
     * fetched again afterwards.
     */
    suspend fun deleteChannel(): Result<Unit> {
        val result = channelSettingsInteractor.deleteChannelData()
        if (result.isSuccess) {
            clearState()
        }
        return result
    }

    /**
     * The returned appearance is merged via updateProfileAppearance, which keeps the other
     * appearance fields when an appearance already exists.
     */
    suspend fun updateDonationUrl(
        userId: Long,
        url: String,
    ): Result<ProfileAppearanceModel> {
        val result = profileDataRepository.updateDonationUrl(
            userId = userId,
            url = url,
        )
        if (result.isSuccess) {
            updateProfileAppearance(result.getOrThrow())
        }
        return result
    }

    suspend fun updateBirthday(
        birthday: String,
    ): Result<ProfileSettingsState> {
        // The network is skipped when the value is unchanged, and the current state is returned as
        // a success without a request.
        if (currentState.birthday != birthday) {
            val multipassProfileResult = profileDataRepository.updateBirthday(
                birthday = birthday,
            )
            if (multipassProfileResult.isSuccess) {
                val model = multipassProfileResult.getOrThrow()
                updateMultipass(model)
                return Result.success(currentState)
            } else {
                val exception = multipassProfileResult.exceptionOrNull()!!
                return Result.failure(exception)
            }
        } else {
            return Result.success(currentState)
        }
    }

    suspend fun updateGender(
        gender: GenderModel,
    ): Result<ProfileSettingsState> {
        // Same skip-if-equal rule as updateBirthday; this relies on GenderModel equality.
        if (currentState.gender != gender) {
            val multipassProfileResult = profileDataRepository.updateGender(
                gender = gender,
            )
            if (multipassProfileResult.isSuccess) {
                val model = multipassProfileResult.getOrThrow()
                updateMultipass(model)
                return Result.success(currentState)
            } else {
                val exception = multipassProfileResult.exceptionOrNull()!!
                return Result.failure(exception)
            }
        } else {
            return Result.success(currentState)
        }
    }

    private fun onNewAuthorizationState(
        authorizationState: AuthorizationState
    ) {
        // Only the non-authorized state triggers a reset; any other authorization state leaves the
        // cached data in place.
        if (authorizationState is AuthorizationState.NonAuthorized) {
            clearState()
        }
    }

    init {
        // Starts at construction and runs for as long as the scope lives, so every later
        // authorization change is observed. This block must stay below the state field, because
        // initializers run in declaration order.
        CoroutineScope(context = Dispatchers.Default).launch {
            authorizationManager.authorizationState.collect(
                collector = ::onNewAuthorizationState,
            )
        }
    }

    /**
     * Null avatars are skipped, so resetting the state does not clear the avatar already held by
     * the authorization manager.
     */
    private fun updateAuthorizationManagerProfileAvatar(state: ProfileSettingsState) {
        state.profile?.appearance?.avatarImage?.let { avatarUrl ->
            authorizationManager.updateAvatarUrl(avatarUrl = avatarUrl)
        }
    }

    init {
        // Because StateFlow emits only distinct values, the avatar is pushed once per actual state
        // change and not once for every update call.
        CoroutineScope(context = Dispatchers.Default).launch {
            profileSettingsStateFlow.collect(::updateAuthorizationManagerProfileAvatar)
        }
    }
}
