/*
 * Author details that Gson fills from the snake_case JSON keys named in each annotation; every
 * field has a default.
 */
package ru.renritec.rutubeapi.network.request.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtAuthorInfo(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    @SerializedName("site_url")
    val siteUrl: String? = null,
    @SerializedName("is_allowed_offline")
    val isAllowedOffline: Boolean = false
) : Serializable
