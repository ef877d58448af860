/*
 * A tab image with its state type. The flags compare the type exactly, case included, so a null or
 * other type sets neither.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtTabImage(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("image")
    val image: String? = null,
) : Serializable {
    val isActiveStateImage: Boolean
        get() = type == "active"

    val isInactiveStateImage: Boolean
        get() = type == "inactive"
}
