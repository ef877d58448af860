package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

/**
 * The channel's verification status as the server names it; null when it could not be loaded.
 */
@JvmInline
value class ChannelVerificationStatusModel(val status: String?)
