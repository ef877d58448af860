/*
 * Carries a scheduled video's id and URL; video_url names the JSON key for both Gson and kotlinx
 * serialization.
 */
package ru.renritec.rutubeapi.network.request.schedule

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ScheduleVideo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("video_url")
    @SerialName("video_url")
    val videoUrl: String? = null
): java.io.Serializable
