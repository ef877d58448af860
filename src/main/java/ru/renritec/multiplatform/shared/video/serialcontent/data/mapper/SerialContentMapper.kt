/*
 * Converts series page and item responses from the network layer into domain models. Items keep
 * their order, and paging flags and URLs pass through unchanged.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.mapper

import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentItemResponse
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentPageResponse
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentItem
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentPage

fun SerialContentPageResponse.toSerialContentPage() = SerialContentPage(
    content.map { it.toSerialContentItem() },
    hasNext = hasNext,
    hasPrev = hasPrev,
    nextPageUrl = nextPageUrl,
    prevPageUrl = prevPageUrl,
)

fun SerialContentItemResponse.toSerialContentItem() = SerialContentItem(
    videoId = videoId,
    videoTitle = videoTitle,
    isAdult = isAdult ?: false,
    ageRating = ageRating.age?.let { "${it.toInt()}+" },
    isLivestream = isLivestream,
    viewPositionSec = viewPositionSec,
    videoDurationSec = videoDurationSec,
    thumbnailUrl = thumbnailUrl,
    episodeNumber = episodeNumber,
    seasonNumber = seasonNumber,
)
