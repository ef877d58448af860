/*
 * Feeds the player controller with chapters and timeline preview settings for the current video.
 * setVideoDescriptionParams stores the params and starts chapter parsing from the description and
 * duration. The thumbnail helper reports a video hash and URL back through
 * updatePlaybackImageProcessing, which acts only for the hash currently held. Every controller
 * call is posted to the main looper.
 */
package ru.renritec.app.manager.videochapters

import android.content.Context
import android.os.Handler
import android.os.Looper

import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubecore.ui.fragment.video.VideoDescriptionParams
import ru.renritec.tv.feature.legacyplayer.model.RtChaptersInfo
import ru.renritec.tv.feature.legacyplayer.player.controller.RenritecPlayerController
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract

class TvVideoChaptersManager(
    context: Context,
    private val playerServiceHelper: PlaybackImgHelperContract,
    private val controller: RenritecPlayerController,
) {
    /**
     * Callbacks from the helpers reach the controller through this main-thread handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val videoChaptersHelper: TvVideoChaptersProcessingHelper = TvVideoChaptersProcessingHelper(context)
    private val videoThumbnailHelper: TvVideoThumbnailSourceHelper = TvVideoThumbnailSourceHelper(controller) { videoHash, url ->
        updatePlaybackImageProcessing(videoHash, url)
    }
    private var params: VideoDescriptionParams? = null

    /**
     * Null clears the stored params; this does not affect work that has already been posted.
     */
    fun setVideoDescriptionParams(params: VideoDescriptionParams?) {
        if (params == null) {
            this.params = null
            return
        } else {
            val previousVideoHash = this.params?.video?.videoHash
            // Params are replaced only when the hash changes, but chapters are parsed again on
            // every non-null call.
            if (params.video.videoHash != previousVideoHash) {
                this.params = params
            }
            val description = params.videoDescriptionResponse?.fullDescription ?: ""
            // A missing description or duration falls back to an empty string or 0.
            val duration = params.videoDescriptionResponse?.duration ?: 0
            videoChaptersHelper.processChaptersAsync(
                description,
                duration.toLong(),
                params.video.videoHash
            ) { chaptersInfo: RtChaptersInfo ->
                handler.post {
                    controller.setVideoChapters(chaptersInfo)
                }
            }
        }
    }

    /**
     * Reports for a hash other than the stored one are ignored.
     */
    private fun updatePlaybackImageProcessing(videoHash: String, url: String?) {
        if (videoHash == params?.video?.videoHash) {
            handler.post {
                // params is read when the posted block runs, not when it is posted. Only videos
                // whose live type is NONE get the URL; others get null, which turns thumbnails off
                // in the delegate.
                val hasThumbnail = (RtVideoLiveType.NONE == params?.video?.rtVideoLiveType)
                controller.setVideoTimelinePreviewParams(
                    if (hasThumbnail) url else null,
                    playerServiceHelper
                )
            }
            val duration = params?.videoDescriptionResponse?.duration ?: 0
            // This applies when the description gave no duration but the thumbnail helper knows a
            // positive one. Chapters are then parsed again with that duration.
            if (duration == 0 && (videoThumbnailHelper.getDuration(videoHash)
                    ?: 0) > 0
            ) {
                val description = params?.videoDescriptionResponse?.fullDescription ?: ""
                // The assertion depends on the check above having found a non-null positive value
                // for the same hash.
                val localDuration = videoThumbnailHelper.getDuration(videoHash)!!
                videoChaptersHelper.processChaptersAsync(
                    description,
                    localDuration,
                    videoHash
                ) { chaptersInfo: RtChaptersInfo ->
                    handler.post {
                        controller.setVideoChapters(chaptersInfo)
                    }
                }
            }
        }
    }

}
