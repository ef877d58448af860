/*
 * A tab's link: one nullable url parsed by Gson.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtTabLink(
    @SerializedName("url")
    val url: String? = null,
) : Serializable
