/*
 * Holds a country's two-letter code and name, read from the JSON keys two_letter and name by both
 * kotlinx.serialization and Gson.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RTCountry(
        @SerialName("two_letter")
        @SerializedName("two_letter")
        val twoLetter: String? = null,
        @SerialName("name")
        @SerializedName("name")
        val name: String? = null
) : java.io.Serializable
