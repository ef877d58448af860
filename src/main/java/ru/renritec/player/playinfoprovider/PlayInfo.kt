package ru.renritec.player.playinfoprovider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class PlayInfo {
    /**
     * The default lets JSON without http_error_code decode, leaving httpErrorCode null.
     */
    @Serializable
    data class Failed(
        @JvmField
        val id: String,
        @JvmField
        val pepper: String,
        @JvmField
        @SerialName("is_access_denied")
        val isAccessDenied: Boolean,
        @JvmField
        @SerialName("http_error_code")
        val httpErrorCode: Int? = null,
    )
}
