/*
 * Converts domain playlist videos into UI state items and finds a video's position in a domain
 * list. Each UI item is a one-to-one copy of the domain fields, built per element in iteration
 * order.
 */
package ru.renritec.multiplatform.shared.video.playlist.presentation.utils

import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo
import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState

/**
 * Iterable's type argument is erased on the JVM, so the explicit name lets same-named extensions
 * for other element types coexist. Returns the first matching index or null, e.g. ids [a, b, b]
 * with "b" gives 1 and "c" gives null.
 */
@JvmName("getIndexByVideoIdFromDomainModel")
fun Iterable<PlaylistVideo>.getIndexByVideoId(
    videoId: String,
): Int? = this
    .indexOfFirst { it.videoId == videoId }
    .takeIf { it != -1 }

/**
 * Keeps source order, and an empty input yields an empty list.
 */
fun Iterable<PlaylistVideo>.toUIPlaylistVideos(): List<PlaylistState.PlaylistVideo> =
    map(PlaylistVideo::toUiPlaylistVideo)

/**
 * Any field added to both models has to be copied here or it never reaches the UI.
 */
fun PlaylistVideo.toUiPlaylistVideo(): PlaylistState.PlaylistVideo =
    PlaylistState.PlaylistVideo(
        videoId = videoId,
        videoTitle = videoTitle,
        authorName = authorName,
        previewImageUrl = previewImageUrl,
        videoDuration = videoDuration,
        videoAdditionalInfo = videoAdditionalInfo,
        isLivestream = isLivestream,
        isAdult = isAdult,
        originType = originType,
        streamType = streamType,
        isAudio = isAudio,
        ageRating = ageRating,
        isAuthorOfficial = isAuthorOfficial,
        isNeedShowEye = isNeedShowEye,
        pepper = pepper,
        videoUrl = videoUrl,
    )
