package ru.renritec.app.mapper

import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

/**
 * Builds RtVideo values from API resources and from serial episodes.
 */
object VideoMapper {
    /**
     * Each field prefers the nested video and falls back to the resource's own value. Returns null
     * when neither has a suitableVideoId.
     */
    fun toRtVideo(
        resource: RtResourceResult
    ): RtVideo? {

        val resourceResult = resource.video

        val videoId = (
                resourceResult?.suitableVideoId
                    ?: resource.suitableVideoId
                    ?: return null
                )

        // videoThumbnailUrl always comes from the outer resource, while thumbnailUrl prefers the
        // nested video.
        return RtVideo(
            id = videoId,
            title = resourceResult?.title ?: resource.resourseTitle,
            authorName = resourceResult?.authorName ?: resource.authorName,
            isOfficialNotNull = resourceResult?.isOfficialNotNull ?: resource.isOfficialNotNull,
            hits = resourceResult?.hits ?: resource.hits,
            suitablePublicationTs = resourceResult?.suitablePublicationTs
                ?: resource.suitablePublicationTs,
            videoDuration = resourceResult?.videoDuration ?: resource.videoDuration,
            thumbnailUrl = resourceResult?.thumbnailUrl ?: resource.videoThumbnailUrl,
            isLivestreamNotNull = (
                    if (resourceResult?.isLivestreamNotNull ?: resource.isLivestreamNotNull) {
                        RtVideoLiveType.LIVE
                    } else {
                        RtVideoLiveType.NONE
                    }
                    ),
            ageRating = resourceResult?.pgRating ?: resource.pgRating,
            videoThumbnailUrl = resource.videoThumbnailUrl
        )
    }

    /**
     * The episode's live flag becomes LIVE or NONE, as for resources.
     */
    fun toRtVideo(episode: SerialContentViewModel.EpisodeVideo): RtVideo {
        return RtVideo(
            id = episode.videoId,
            title = episode.videoTitle,
            videoDuration = episode.videoDurationSec.toInt(),
            isLivestreamNotNull = if (episode.isLivestream) {
                RtVideoLiveType.LIVE
            } else {
                RtVideoLiveType.NONE
            },
            videoThumbnailUrl = episode.previewImageUrl,
        )
    }
}
