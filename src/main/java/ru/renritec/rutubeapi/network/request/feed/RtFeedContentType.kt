/*
 * Gson-mapped content-type record with id, app_label, model, name and category; every field is
 * nullable with a null default, and the class is Java Serializable.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtFeedContentType(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("app_label")
    val appLabel: String? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("category")
    val category: String? = null,
) : Serializable
