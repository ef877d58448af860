package ru.renritec.multiplatform.shared.profile.profilesettings.data

import ru.renritec.multiplatform.shared.profile.profilesettings.data.models.channelsettings.ChannelVerificationResponse
import ru.renritec.multiplatform.shared.profile.profilesettings.data.models.profile.ProfileDataResponseModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelVerificationStatusModel

/**
 * Missing texts and images become empty strings; the first donation link is the channel's.
 */
internal fun ProfileDataResponseModel.toChannelModel(status: ChannelVerificationResponse?): ChannelDataModel =
    ChannelDataModel(
        title = name,
        status = ChannelVerificationStatusModel(status?.status),
        avatarUrl = appearance?.avatarImage ?: avatarUrl.orEmpty(),
        donationUrl = appearance?.donations?.firstOrNull()?.url,
        description = description.orEmpty(),
        backgroundUrl = appearance?.coverImage.orEmpty(),
    )
