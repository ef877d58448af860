/*
 * Converts domain serial content items into the season episode view model's episode entries. It
 * resolves the localized episode label, the configured thumbnail URL, the formatted duration and a
 * progress state flow for each episode. The list extension maps each item through toEpisodeVideo
 * and freezes the result as an immutable list, so order and count match the input.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.presentation.mapper

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentItem
import ru.renritec.multiplatform.shared.video.serialcontent.presentation.SeasonEpisodesViewModel
import ru.renritec.multiplatform.shared.video.utils.formatTimeAsPlayerShow

fun List<SerialContentItem>.toImmutableSeasonEpisodes(
    selectedVideo: String?,
    resourcesProvider: ResourcesProvider,
    progressManager: VideoProgressManager,
    progressFlowScope: CoroutineScope
): ImmutableList<SeasonEpisodesViewModel.EpisodeVideo> {
    return map {
        it.toEpisodeVideo(
            selectedVideo,
            resourcesProvider,
            progressManager,
            progressFlowScope
        )
    }.toImmutableList()
}

fun SerialContentItem.toEpisodeVideo(
    selectedVideo: String?,
    resourcesProvider: ResourcesProvider,
    progressManager: VideoProgressManager,
    progressFlowScope: CoroutineScope
): SeasonEpisodesViewModel.EpisodeVideo {
    // isSelected is true only when videoId equals selectedVideo. The duration is multiplied by
    // 1000 before formatting, so 90 seconds is passed as 90000. Each call asks the progress
    // manager for a flow tied to progressFlowScope, so that scope's lifetime bounds these flows.
    return SeasonEpisodesViewModel.EpisodeVideo(
        videoId = videoId,
        isAdult = isAdult,
        isSelected = videoId == selectedVideo,
        videoTitle = videoTitle,
        seriesNumber = resourcesProvider.getString(
            MR.strings.serial_content_episode_number,
            episodeNumber
        ),
        previewImageUrl = thumbnailUrl?.configureRenritecImageUrl(),
        ageRating = ageRating,
        videoDuration = formatTimeAsPlayerShow(videoDurationSec * 1000),
        isLivestream = isLivestream,
        progress = progressManager.getProgressForVideoAsStateFlow(
            videoId = videoId,
            scope = progressFlowScope,
        ),
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber
    )
}
