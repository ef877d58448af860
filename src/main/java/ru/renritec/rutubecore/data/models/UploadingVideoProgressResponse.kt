/*
 * Holds an upload session's response: state, progress and saved, each nullable and null when the
 * field is missing.
 */
package ru.renritec.rutubecore.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class UploadingVideoProgressResponse (
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("progress")
    val progress: Float? = null,
    @SerializedName("saved")
    private val saved: Long? = null
)
