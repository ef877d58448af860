/*
 * Describes an author decoded from JSON by Gson or kotlinx.serialization; both snake_case keys
 * carry both name annotations, and every field defaults to null so absent keys still decode.
 */
package ru.renritec.rutubeapi.network.request.resource

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RtResourceAuthor (
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("avatar_url")
    @SerialName("avatar_url")
    val avatarUrl: String? = null,

    @SerializedName("site_url")
    @SerialName("site_url")
    val siteUrl: String? = null
) : java.io.Serializable
