package ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols

import ru.renritec.rutubeapi.network.rtvideo.RtVideo

/**
 * Parameters for error alert displaying
 * @param descriptionText - description of error
 * @param thumbUrl - error picture
 * @param video - [RtVideo] video model the error relates to
 * @param isVideoPreviewImageUrl - whether the image is the video's preview image
 * */
data class PlayerControlsError(
    val descriptionText: String,
    val isInterfered: Boolean,
    val interferedButtonText: String?,
    val thumbUrl: String?,
    val buttonText: String?,
    val startDate: Long? = null,
    val tillDate: Long? = null,
    val cause: Exception,
    val video: RtVideo? = null,
    val isVideoPreviewImageUrl: Boolean = false,
    val type: PlayerControlsErrorType = PlayerControlsErrorType.Default,
    val titleText: String? = null
)
