/*
 * Holds a user profile decoded from JSON by kotlinx.serialization, with snake_case keys mapped to
 * properties through SerialName.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.data.models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name must be present in the JSON; any other missing key takes its default, so
 * isOfficial reads false and the rest read null.
 */
@Serializable
data class ProfileDataResponseModel(
    val id: Long,
    val name: String,

    // Основные данные
    val hits: Int? = null,
    val email: String? = null,
    @SerialName("avatar_url")
    val avatarUrl: String? = null,
    @SerialName("is_official")
    val isOfficial: Boolean = false,
    @SerialName("date_joined")
    val dateJoined: String? = null,
    @SerialName("video_count")
    val videoCount: Int? = null,
    val description: String? = null,

    val appearance: ProfileAppearanceResponseModel? = null,
    @SerialName("subscribers_count")
    val subscribersCount: Int? = null,
)
