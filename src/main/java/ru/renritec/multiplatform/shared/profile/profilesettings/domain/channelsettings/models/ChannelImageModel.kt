package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

/**
 * A picked image: its content uri and its EXIF orientation.
 */
data class ChannelImageModel(
    val uri: String,
    val orientation: Int,
)
