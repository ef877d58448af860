/*
 * Holds one channel's display data: its title, verification status, avatar, background,
 * description and an optional donation link.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

class ChannelDataModel(
    val title: String,
    val status: ChannelVerificationStatusModel,
    val avatarUrl: String,
    val donationUrl: String?,
    val description: String,
    val backgroundUrl: String,
)
