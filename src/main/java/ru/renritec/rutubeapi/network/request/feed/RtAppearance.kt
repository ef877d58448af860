/*
 * Carries cover and avatar image links and the is_ten_thousand flag with its URL, mapped from
 * snake_case JSON keys by Gson; every field defaults to null.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtAppearance(
        @SerializedName("cover_image")
        val coverImage: String? = null,
        @SerializedName("avatar_image")
        val avatarImage: String? = null,
        @SerializedName("is_ten_thousand")
        val isTenThousand: Boolean? = null,
        @SerializedName("is_ten_thousand_url")
        val isTenThousandUrl: String? = null
) : Serializable
