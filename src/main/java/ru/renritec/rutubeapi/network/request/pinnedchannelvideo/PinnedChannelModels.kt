/*
 * Small Gson models: id-and-name pairs, an author with avatar and site URLs, and an age rating
 * with a logo; every field is nullable and defaults to null.
 */
package ru.renritec.rutubeapi.network.request.pinnedchannelvideo

import com.google.gson.annotations.SerializedName

data class PinnedChannelActionReason(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
)

data class PinnedChannelAuthor(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    @SerializedName("site_url")
    val siteUrl: String? = null,
)

data class PinnedChannelCategory(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
)

/**
 * age is an Int here, while RtResourceResult carries its age as a String.
 */
data class PinnedChannelPgRating(
    @SerializedName("age")
    val age: Int? = null,
    @SerializedName("logo")
    val logo: String? = null,
)
