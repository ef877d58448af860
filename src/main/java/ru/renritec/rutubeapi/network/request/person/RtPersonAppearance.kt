/*
 * Carries a person's background color, cover image and avatar image, which Gson fills from the
 * snake_case JSON keys.
 */
package ru.renritec.rutubeapi.network.request.person

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtPersonAppearance(
    @SerializedName("bgcolor")
    val bgcolor: String? = null,
    @SerializedName("cover_image")
    val coverImage: String? = null,
    @SerializedName("avatar_image")
    val avatarImage: String? = null,
) : Serializable
