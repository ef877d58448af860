/*
 * Holds a profile's appearance data as decoded by kotlinx.serialization, mapping snake_case and
 * lowercase JSON keys such as "bgcolor" and "cover_image" to Kotlin properties.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.data.models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null, or to false for kindSignForUser,
 * instead of failing.
 */
@Serializable
data class ProfileAppearanceResponseModel(
    val image: String? = null,

    @SerialName("bgcolor") val bgColor: String? = null,

    @SerialName("short_url") val shortUrl: String? = null,

    val donations: List<ProfileDonationResponseModel>? = null,

    @SerialName("cover_image") val coverImage: String? = null,

    @SerialName("avatar_image") val avatarImage: String? = null,

    @SerialName("default_image") val defaultImage: String? = null,

    @SerialName("kind_sign_for_user") val kindSignForUser: Boolean = false
)
