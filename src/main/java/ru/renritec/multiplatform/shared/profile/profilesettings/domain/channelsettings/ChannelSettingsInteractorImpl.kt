/*
 * Builds the channel data model by requesting profile data and the channel verification status
 * from the repository at the same time, then combining them with toChannelModel. A failed profile
 * request makes the whole Result a failure, while a failed status request only leaves the status
 * null.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.renritec.multiplatform.shared.profile.profilesettings.data.toChannelModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelAppearanceModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelImageModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ShortChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.UpdatedChannelAppearanceModel

class ChannelSettingsInteractorImpl(
    private val channelSettingsRepository: ChannelSettingsRepository,
) : ChannelSettingsInteractor {
    /**
     * runCatching around coroutineScope turns an exception from the profile request into
     * Result.failure; that exception also cancels the sibling status request.
     */
    override suspend fun getChannelData(): Result<ChannelDataModel> = runCatching {
        coroutineScope {
            // Both async blocks start before either is awaited, so the two requests run
            // concurrently.
            val profileResponseDeferred = async { channelSettingsRepository.getProfileData() }
            val statusResponseDeferred = async {
                // Catching inside the child coroutine stops a status failure from cancelling the
                // scope and the profile request. Catching it only at await would be too late.
                runCatching { channelSettingsRepository.getChannelVerificationStatus() }.getOrNull()
            }
            val profileResponse = profileResponseDeferred.await()
            // The verification status is optional: a failed request is mapped as null
            val statusResponse = runCatching { statusResponseDeferred.await() }.getOrNull()
            // toChannelModel gets the status as null when its request failed.
            profileResponse.toChannelModel(statusResponse)
        }
    }

    override suspend fun updateChannelData(
        name: String,
        description: String,
    ): Result<ShortChannelDataModel> {
        TODO("Not yet implemented")
    }

    private suspend fun ChannelAppearanceModel.updateAvatarWith(
        image: ChannelImageModel,
    ): Result<UpdatedChannelAppearanceModel.AvatarModel> {
        TODO()
    }

    private suspend fun ChannelAppearanceModel.updateBackgroundWith(
        background: ChannelImageModel,
    ): Result<UpdatedChannelAppearanceModel.BackgroundModel> {
        TODO()
    }

    override suspend fun updateChannelAppearance(
        channelAppearance: ChannelAppearanceModel,
        image: ChannelImageModel,
    ): Result<UpdatedChannelAppearanceModel> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteChannelData(): Result<Unit> {
        TODO("Not yet implemented")
    }
}
