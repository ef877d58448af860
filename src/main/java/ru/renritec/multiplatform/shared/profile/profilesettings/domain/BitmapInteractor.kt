/*
 * Declares suspending steps that turn a picked ChannelImageModel into upload bytes for the avatar
 * or the background, plus a Rect for the background image.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import android.graphics.Rect
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelImageModel

/**
 * Picked channel images made ready for upload.
 */
internal interface BitmapInteractor {
    suspend fun getAvatarBytesOrThrow(image: ChannelImageModel): ByteArray

    suspend fun getBackgroundImageAsByteArray(image: ChannelImageModel): ByteArray

    suspend fun getValidBackgroundRect(image: ChannelImageModel): Rect
}
