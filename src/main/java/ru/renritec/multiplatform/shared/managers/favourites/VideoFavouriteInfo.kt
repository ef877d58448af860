package ru.renritec.multiplatform.shared.managers.favourites

/**
 * Whether a video is in "watch later", and whether that is being loaded or changed now.
 */
data class VideoFavouriteInfo(
    val videoId: String,
    val isFavourite: Boolean,
    val isUpdatingInfo: Boolean,
)
