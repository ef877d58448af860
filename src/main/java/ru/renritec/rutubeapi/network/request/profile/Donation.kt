/*
 * Holds a profile's donation link fields, which are read from the same snake_case JSON keys by
 * both Gson and kotlinx.serialization, and is also Java-serializable.
 */
package ru.renritec.rutubeapi.network.request.profile

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so kotlinx.serialization can still decode JSON that lacks any of
 * these keys.
 */
@Serializable
data class Donation(

    @SerializedName("url")
    @SerialName("url")
    val url: String? = null,

    @SerializedName("link_label")
    @SerialName("link_label")
    val linkLabel: String? = null,

    @SerializedName("link_label_short")
    @SerialName("link_label_short")
    val linkLabelShort: String? = null,
) : java.io.Serializable
