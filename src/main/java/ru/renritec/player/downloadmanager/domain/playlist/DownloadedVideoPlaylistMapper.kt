/*
 * Maps a downloaded video's stored metadata onto the shared playlist model. videoUrl points at the
 * local download URI, and the livestream, eye, audio and origin fields get constant values.
 */
package ru.renritec.player.downloadmanager.domain.playlist

import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData

/** A downloaded video as a playlist entry: title, author, local preview and duration (m:ss). */
internal fun DownloadContentWithMetaData.toPlaylistVideo(): PlaylistVideo =
    with(downloadVideoMetadata) {
        // Duration is taken as seconds: 125 gives "2:05", 3725 gives "62:05" because hours are not
        // split out, and a negative value gives "". A pgRating of 18 or more marks the entry
        // adult, 12 gives "12+", and a negative rating leaves ageRating null.
        PlaylistVideo(
            videoId = videoId,
            videoTitle = title,
            authorName = authorName,
            previewImageUrl = previewUrl,
            videoDuration = if (duration < 0) "" else "%d:%02d".format(duration / 60, duration % 60),
            isLivestream = false,
            isAdult = pgRating >= 18,
            ageRating = pgRating.takeIf { it >= 0 }?.let { "$it+" },
            isAuthorOfficial = isOfficial,
            isNeedShowEye = false,
            pepper = null,
            videoUrl = playerDownloadContent.uri.toString(),
            videoAdditionalInfo = "",
            originType = null,
            streamType = null,
            isAudio = null,
        )
    }
