package ru.renritec.multiplatform.shared.video.nextvideo.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys are mapped through SerialName, so a property can be renamed without
 * changing the wire format. Only id is non-nullable, and authorName falls back to feedName when
 * author or its name is null.
 */
@Serializable
data class NextVideo(
    val id: String,
    val title: String?,
    // Object describing the video author.
    // Can be absent.
    val author: Author?,
    @SerialName("feed_name") val feedName: String?,
    @SerialName("feed_url") val feedUrl: String?,
    @SerialName("created_ts") val createdTs: String?,
    val description: String?,
    val duration: Int?,
    val hits: Long?,
    @SerialName("is_adult") val isAdult: Boolean?,
    @SerialName("is_hidden") val isHidden: Boolean?,
    @SerialName("is_livestream") val isLivestream: Boolean?,
    @SerialName("is_official") val isOfficial: Boolean?,
    @SerialName("origin_type") val originType: String?,
    @SerialName("thumbnail_url") val thumbnailUrl: String?,
    @SerialName("video_url") val videoUrl: String?
) {

    /**
     * Name of the video author.
     * Video author can be represented both via author object or via feed name.
     */
    val authorName: String?
        get() = author?.name ?: feedName
}
