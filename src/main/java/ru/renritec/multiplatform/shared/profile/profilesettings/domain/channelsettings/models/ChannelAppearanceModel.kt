package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

/**
 * Which channel image is changed.
 */
enum class ChannelAppearanceModel {
    Avatar,
    Background,
}
