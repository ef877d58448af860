/*
 * Converts server playlist page responses into domain pagination pages and video items. The page
 * mapper passes its content list to the list mapper, which drops items that isEmptyItem reports
 * and maps each remaining item. Each item field is resolved from the item itself and its two
 * nested responses, videoPlaylistVideoResponse and objectPlaylistVideoResponse, in an order that
 * differs per field, and then falls back to a default. A ResourcesProvider is passed down to build
 * localized metadata text.
 */
package ru.renritec.multiplatform.shared.video.playlist.data.mapper

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.video.playlist.data.model.PlaylistPaginationPageResponse
import ru.renritec.multiplatform.shared.video.playlist.data.model.PlaylistVideoResponse
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistPaginationPage
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo
import ru.renritec.multiplatform.shared.video.utils.formatTimeAsPlayerShow
import ru.renritec.multiplatform.shared.video.utils.hitsToString
import ru.renritec.multiplatform.shared.video.utils.timestampToAgo
import ru.renritec.mutliplatform.core.platformutils.DateTimeUtilsJvm

/**
 * Only content is transformed; the paging flags and page URLs pass through unchanged.
 */
fun PlaylistPaginationPageResponse.toPlaylistPaginationPage(resourcesProvider: ResourcesProvider): PlaylistPaginationPage {
    return PlaylistPaginationPage(
        content = content.toPlaylistVideos(resourcesProvider),
        hasNext = hasNext,
        hasPrev = hasPrev,
        nextPageUrl = nextPageUrl,
        prevPageUrl = prevPageUrl,
    )
}

fun List<PlaylistVideoResponse>.toPlaylistVideos(resourcesProvider: ResourcesProvider): List<PlaylistVideo> {
    // Filtering runs before mapping, so the result can be shorter than the input, and an empty
    // input yields an empty list.
    return filterNot { it.isEmptyItem() }.map { it.toPlaylistVideo(resourcesProvider) }
}

fun PlaylistVideoResponse.toPlaylistVideo(resourcesProvider: ResourcesProvider): PlaylistVideo {
    // Unlike most fields, the id prefers the nested responses over the item's own id, and it falls
    // back to an empty string.
    val id = videoPlaylistVideoResponse?.id
        ?: objectPlaylistVideoResponse?.id
        ?: this.id.orEmpty()
    val title = this.title
        ?: videoPlaylistVideoResponse?.title
        ?: objectPlaylistVideoResponse?.title
        ?: ""
    // At each level, views is used only when hits is null there; hits stays null when no level
    // supplies either value.
    val hits = this.hits ?: this.views
    ?: videoPlaylistVideoResponse?.hits ?: videoPlaylistVideoResponse?.views
    ?: objectPlaylistVideoResponse?.hits ?: objectPlaylistVideoResponse?.views
    // Feed names at every level are tried before any author name, and the resolved title is the
    // last fallback, so this value is non-null.
    val playlistName = this.feedName
        ?: videoPlaylistVideoResponse?.feedName
        ?: objectPlaylistVideoResponse?.feedName
        ?: (this.author?.name
            ?: videoPlaylistVideoResponse?.author?.name
            ?: objectPlaylistVideoResponse?.author?.name
            ?: title)
    // A publication timestamp at any level wins over every creation timestamp.
    val publicationTs = this.publicationTs
        ?: videoPlaylistVideoResponse?.publicationTs
        ?: objectPlaylistVideoResponse?.publicationTs
        ?: this.createdTs
        ?: videoPlaylistVideoResponse?.createdTs
        ?: objectPlaylistVideoResponse?.createdTs
    val duration = this.duration
        ?: videoPlaylistVideoResponse?.duration
        ?: objectPlaylistVideoResponse?.duration
        ?: 0
    val ageNumber = this.ageRating?.age
        ?: videoPlaylistVideoResponse?.ageRating?.age
        ?: objectPlaylistVideoResponse?.ageRating?.age
    // A missing hit count is formatted as zero, while isNeedShowEye below still reports it as
    // absent.
    val hitsString = hitsToString(hits ?: 0L)
    // A missing timestamp is parsed as an empty string; if parsing gives null, the relative date
    // stays null.
    val parsedPublicationTs = DateTimeUtilsJvm.parseTimestampFromRenritecServerDate(publicationTs.orEmpty())
    val dateFromPublicationTimestamp = parsedPublicationTs?.toLong()?.timestampToAgo(resourcesProvider)
    // When both parts are present, they are joined through the utils_point_separating resource;
    // when only one is present, it is used alone; when neither is present, the text is empty.
    val metadata = when {
        !hitsString.isNullOrBlank() && !dateFromPublicationTimestamp.isNullOrBlank() -> {
            resourcesProvider.getString(
                MR.strings.utils_point_separating,
                hitsString,
                dateFromPublicationTimestamp
            )
        }

        !hitsString.isNullOrBlank() -> hitsString
        !dateFromPublicationTimestamp.isNullOrBlank() -> dateFromPublicationTimestamp
        else -> ""
    }
    // Thumbnails at every level are tried before any picture, with the nested responses ahead of
    // the item itself; blank values are skipped.
    val preview = videoPlaylistVideoResponse?.thumbnailUrl?.takeIfNotEmpty()
        ?: objectPlaylistVideoResponse?.thumbnailUrl?.takeIfNotEmpty()
        ?: this.thumbnailUrl?.takeIfNotEmpty()
        ?: videoPlaylistVideoResponse?.picture?.takeIfNotEmpty()
        ?: objectPlaylistVideoResponse?.picture?.takeIfNotEmpty()
        ?: this.picture?.takeIfNotEmpty()

    // The flags default to false, but pepper, videoUrl, originType, streamType and isAudio stay
    // null when no level supplies them. The age is converted to an integer and suffixed, so an age
    // of 16 becomes "16+".
    return PlaylistVideo(
        videoId = id,
        videoTitle = title,
        authorName = playlistName,
        previewImageUrl = preview?.configureRenritecImageUrl(),
        // duration comes in seconds, the formatter expects milliseconds
        videoDuration = formatTimeAsPlayerShow(duration * 1000L),
        isLivestream = this.isLivestream
            ?: videoPlaylistVideoResponse?.isLivestream
            ?: objectPlaylistVideoResponse?.isLivestream
            ?: false,
        isAdult = this.isAdult
            ?: videoPlaylistVideoResponse?.isAdult
            ?: objectPlaylistVideoResponse?.isAdult
            ?: false,
        ageRating = ageNumber?.toInt()?.toString()?.plus("+"),
        isAuthorOfficial = this.isOfficial
            ?: videoPlaylistVideoResponse?.isOfficial
            ?: objectPlaylistVideoResponse?.isOfficial
            ?: false,
        isNeedShowEye = hits != null,
        videoAdditionalInfo = metadata,
        pepper = this.pepper ?: videoPlaylistVideoResponse?.pepper
        ?: objectPlaylistVideoResponse?.pepper,
        videoUrl = this.videoUrl ?: videoPlaylistVideoResponse?.videoUrl
        ?: objectPlaylistVideoResponse?.videoUrl,
        originType = this.originType ?: videoPlaylistVideoResponse?.originType
        ?: objectPlaylistVideoResponse?.originType,
        streamType = this.streamType ?: videoPlaylistVideoResponse?.streamType
        ?: objectPlaylistVideoResponse?.streamType,
        isAudio = this.isAudio ?: videoPlaylistVideoResponse?.isAudio
        ?: objectPlaylistVideoResponse?.isAudio,
    )
}

/**
 * Returns null for blank strings, including whitespace-only ones, so callers can chain fallbacks
 * with the elvis operator.
 */
fun String.takeIfNotEmpty(): String? = takeIf { it.isNotBlank() }
