/*
 * Feed author data parsed by Gson; every field is nullable, defaults to null, and the class is
 * Serializable.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtFeedAuthor(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
) : Serializable
