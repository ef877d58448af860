/*
 * Holds the title and description returned after a channel edit.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

data class ShortChannelDataModel(
    val title: String,
    val description: String,
)
