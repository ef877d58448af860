/*
 * Holds one playlist entry as an immutable value, the item type that PlaylistProvider paginators
 * yield; as a data class, its equals, hashCode and copy cover all sixteen properties.
 */
package ru.renritec.multiplatform.shared.video.playlist.domain.model

/**
 * Seven properties are nullable, including isAudio as a nullable Boolean, so consumers must handle
 * an unknown value besides true and false.
 */
public data class PlaylistVideo(
    val videoId: String,
    val videoTitle: String,
    val authorName: String,
    val previewImageUrl: String?,
    val videoDuration: String,
    val isLivestream: Boolean,
    val isAdult: Boolean,
    val ageRating: String?,
    val isAuthorOfficial: Boolean,
    val isNeedShowEye: Boolean,
    val pepper: String?,
    val videoUrl: String?,
    val videoAdditionalInfo: String,
    val originType: String?,
    val streamType: String?,
    val isAudio: Boolean?
)
