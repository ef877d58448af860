/*
 * Serializable response model whose status defaults to null when the input lacks that field.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.data.models.channelsettings

import kotlinx.serialization.Serializable

@Serializable
class ChannelVerificationResponse(
    val status: String? = null
)
