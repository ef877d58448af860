/*
 * Builds RtVideo values for playback from two sources: a feed resource result and a serial
 * episode. For the resource, each field prefers the nested video and falls back to the outer
 * resource. It returns null when neither level has a video id. The episode overload always
 * produces a video, but it fills only the id, title, duration, live type and preview.
 */
package ru.renritec.app.mapper

import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

object VideoMapper {
    fun toRtVideo(
        resource: RtResourceResult
    ): RtVideo? {

        val resourceResult = resource.video

        // The nested id is tried first, then the outer one. With neither, the whole mapping
        // returns null instead of building a video.
        val videoId = (
                resourceResult?.suitableVideoId
                    ?: resource.suitableVideoId
                    ?: return null
                )

        // previewUrl always comes from the outer resource, while thumbnailUrl prefers the nested
        // video.
        return RtVideo(
            videoHash = videoId,
            title = resourceResult?.title ?: resource.resourseTitle,
            author = resourceResult?.authorName ?: resource.authorName,
            isOfficial = resourceResult?.isOfficialNotNull ?: resource.isOfficialNotNull,
            hits = resourceResult?.hits ?: resource.hits,
            created = resourceResult?.suitablePublicationTs
                ?: resource.suitablePublicationTs,
            duration = resourceResult?.videoDuration ?: resource.videoDuration,
            thumbnailUrl = resourceResult?.thumbnailUrl ?: resource.videoThumbnailUrl,
            rtVideoLiveType = (
                    if (resourceResult?.isLivestreamNotNull ?: resource.isLivestreamNotNull) {
                        RtVideoLiveType.LIVE
                    } else {
                        RtVideoLiveType.NONE
                    }
                    ),
            pgRating = resourceResult?.pgRating ?: resource.pgRating,
            previewUrl = resource.videoThumbnailUrl
        )
    }

    fun toRtVideo(episode: SerialContentViewModel.EpisodeVideo): RtVideo {
        // Fields not passed keep RtVideo's defaults. The duration in seconds is narrowed to Int
        // with toInt().
        return RtVideo(
            videoHash = episode.videoId,
            title = episode.videoTitle,
            duration = episode.videoDurationSec.toInt(),
            rtVideoLiveType = if (episode.isLivestream) {
                RtVideoLiveType.LIVE
            } else {
                RtVideoLiveType.NONE
            },
            previewUrl = episode.previewImageUrl,
        )
    }
}
