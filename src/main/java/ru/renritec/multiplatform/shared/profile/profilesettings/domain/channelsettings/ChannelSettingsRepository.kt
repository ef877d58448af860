/*
 * Declares the two raw server reads that toChannelModel combines: the profile data builds the
 * channel, and the verification response supplies its status.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings

import ru.renritec.multiplatform.shared.profile.profilesettings.data.models.channelsettings.ChannelVerificationResponse
import ru.renritec.multiplatform.shared.profile.profilesettings.data.models.profile.ProfileDataResponseModel

/**
 * The channel's data on the server; failures are thrown.
 */
interface ChannelSettingsRepository {
    suspend fun getProfileData(): ProfileDataResponseModel

    suspend fun getChannelVerificationStatus(): ChannelVerificationResponse
}
