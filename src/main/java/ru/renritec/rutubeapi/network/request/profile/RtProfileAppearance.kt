/*
 * Holds a profile's appearance settings as one value that Gson and kotlinx.serialization both read
 * from the same snake_case JSON keys, and that Java serialization can also write.
 */
package ru.renritec.rutubeapi.network.request.profile

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to null or false. kindSignForUser cannot
 * be null. isTenThousand is nullable but defaults to false, so with kotlinx.serialization an
 * explicit JSON null stays null.
 */
@Serializable
data class RtProfileAppearance(
    @SerializedName("bgcolor") val bgcolor: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("default_image") @SerialName("default_image") val defaultImage: String? = null,
    @SerializedName("cover_image") @SerialName("cover_image") val coverImage: String? = null,
    @SerializedName("avatar_image") @SerialName("avatar_image") val avatarImage: String? = null,
    @SerializedName("donations") val donations: List<Donation>? = null,
    @SerializedName("kind_sign_for_user") @SerialName("kind_sign_for_user") val kindSignForUser: Boolean = false,
    @SerialName("short_url") @SerializedName("short_url") val shortUrl: String? = null,
    @SerialName("is_ten_thousand") @SerializedName("is_ten_thousand") val isTenThousand: Boolean? = false,
    @SerialName("is_ten_thousand_url") @SerializedName("is_ten_thousand_url") val isTenThousandUrl: String? = null
) :
    java.io.Serializable
