/*
 * Optional title, subtitle, description and url_title texts, parsed by Gson and
 * java.io-serializable.
 */
package ru.renritec.rutubeapi.network.request.options

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtOptionsLanguage(
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    @SerializedName("url_title")
    val urlTitle: String? = null,
) : Serializable
