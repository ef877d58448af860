/*
 * Serializable reply giving a playlist's title and its video count, read from "videos_count";
 * either may be missing.
 */
package ru.renritec.multiplatform.shared.video.playlist.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaylistInfoResponse(
    val title: String? = null,
    @SerialName("videos_count")
    val videosCount: Int? = null,
)
