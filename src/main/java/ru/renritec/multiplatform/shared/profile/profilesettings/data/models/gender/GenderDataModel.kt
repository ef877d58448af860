/*
 * Maps the serialized gender codes "M" and "F" to the Male and Female constants.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.data.models.gender

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class GenderDataModel {
    @SerialName("M") Male,
    @SerialName("F") Female,
}
