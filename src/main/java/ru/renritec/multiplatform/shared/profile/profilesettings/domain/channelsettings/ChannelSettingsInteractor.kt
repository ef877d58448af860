/*
 * Declares the channel settings operations the screens call. Each one suspends and wraps its
 * outcome in a Result. Reading returns the full ChannelDataModel, while editing the name and
 * description returns only the short title and description pair. An image change takes which image
 * is changed together with the picked image and its orientation.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelAppearanceModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelImageModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ShortChannelDataModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.UpdatedChannelAppearanceModel

/**
 * The user's channel: its data, images and removal.
 */
interface ChannelSettingsInteractor {
    suspend fun getChannelData(): Result<ChannelDataModel>

    suspend fun updateChannelData(name: String, description: String): Result<ShortChannelDataModel>

    suspend fun updateChannelAppearance(
        channelAppearance: ChannelAppearanceModel,
        image: ChannelImageModel,
    ): Result<UpdatedChannelAppearanceModel>

    suspend fun deleteChannelData(): Result<Unit>
}
